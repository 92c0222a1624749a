package com.pelrorex.Utill;

import com.pelrorex.util.Util;

import java.nio.charset.Charset;

/**
 * A blocking GET for the loader threads: the answer's text, or null when the request fails.
 */
public class HttpRequest {

    public String send(String url) {
        byte[] body = Util.httpGet(url);
        if (body == null) {
            return null;
        }
        return new String(body, Charset.forName("UTF-8"));
    }
}
