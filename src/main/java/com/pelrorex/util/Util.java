package com.pelrorex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the requests: a GET, and the reading of an answer or a picked file.
 */
public class Util {

	/**
	 * The body of a GET of url, null when the request fails.
	 */
	public static byte[] httpGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] body = read(connection.getInputStream());
			connection.disconnect();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Everything in the stream, which it closes.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
