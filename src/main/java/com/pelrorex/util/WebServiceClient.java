package com.pelrorex.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request string ("Service;key'value;key'value;") to the backend and returns its answer.
 */
public class WebServiceClient {

	/**
	 * The backend's address: this machine, on the port of the setting backend.port.
	 */
	public static final String SERVER = "http://127.0.0.1:"
			+ System.getProperty("backend.port", "8090") + "/";

	public static String AccessWeb(String request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER
				+ "service").openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(request.getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + connection.getResponseCode());
		}
		String body = new String(Util.read(connection.getInputStream()), "UTF-8");
		connection.disconnect();
		return body;
	}

	/**
	 * Escapes a value for a request string, so that a ';' or a quote in it stays in the value.
	 */
	public static String escape(String value) {
		return value.replace("%", "%25").replace(";", "%3B").replace("'", "%27");
	}

	public static String PostAccessWeb(String request) throws Exception {
		return AccessWeb(request);
	}
}
