package com.pelrorex.Utill;

import com.pelrorex.util.Util;

import java.nio.charset.Charset;

/**
 * A blocking GET for the loader threads: the answer's text, or an empty text when the request fails,
 * which the parsers meet as a JSONException.
 */
public class HttpRequest {

    public String send(String url) {
        byte[] body = Util.httpGet(url);
        if (body == null) {
            return "";
        }
        return new String(body, Charset.forName("UTF-8"));
    }
}
