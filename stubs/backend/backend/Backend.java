// The backend replacement: the app's server can't be had, so this small HTTP server on this
// machine answers its requests from the seed data in stubs/data, keeping state in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * POST /service takes a request string "Service;key'value;key'value;" and answers what the app's
 * callers read: mostly a JSON array of objects with "result" ("false" on failure) and "data".
 * GET serves the images under stubs/images and the uploaded ones, and /api/ cricapi's services.
 */
public class Backend {

	/** The setting the app's WebServiceClient reads too. */
	public static final int PORT = Integer.getInteger("backend.port", 8090);
	public static final String HOST = "http://127.0.0.1:" + PORT + "/";
	static final File DIR = new File("stubs");

	/** Each class holds the services of one part of the app, one static method a service. */
	static final Class<?>[] SERVICES = { News.class, Texts.class, Account.class, Lists.class,
			Booking.class, Orders.class, Cricket.class };

	static JsonObject data;
	static final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", Backend::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Reloads the seed data: every stubs/data/*.json, their top-level keys merged. */
	public static synchronized void reset() throws IOException {
		JsonObject merged = new JsonObject();
		File[] files = new File(DIR, "data").listFiles((d, n) -> n.endsWith(".json"));
		Arrays.sort(files);
		for (File file : files) {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
					.replace("{host}", HOST);
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject()
					.entrySet()) {
				merged.add(e.getKey(), e.getValue());
			}
		}
		data = merged;
		uploads.clear();
	}

	/** Starts or resets the one backend of this JVM, from whatever class loader calls. */
	public static void startShared() throws Exception {
		Class<?> c = ClassLoader.getSystemClassLoader().loadClass(Backend.class.getName());
		c.getMethod("start").invoke(null);
		c.getMethod("reset").invoke(null);
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (ex.getRequestMethod().equals("POST")) {
				String request = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
				body = answer(ex.getRequestURI().getPath(), request).getBytes(StandardCharsets.UTF_8);
			} else if (ex.getRequestURI().getPath().startsWith("/api/")) {
				String query = ex.getRequestURI().getRawQuery();
				body = answer(ex.getRequestURI().getPath().substring(4), query == null ? "" : query)
						.getBytes(StandardCharsets.UTF_8);
			} else {
				String path = ex.getRequestURI().getPath().substring(1);
				body = file(path);
				type = "image/png";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static synchronized byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		File file = new File(DIR, path);
		if (path.startsWith("images/") && !path.contains("..") && file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		return null;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Runs one request string and gives the answer's text. A form post to another path (the
	 * ShowAPI stand-in's) runs the service the path names with the form's fields as its keys.
	 */
	public static synchronized String answer(String path, String request) throws Exception {
		if (!path.equals("/service")) {
			request = path.substring(1) + ";" + URLDecoder.decode(
					request.replace('=', '\'').replace('&', ';'), "UTF-8") + ";";
		}
		Req req = new Req(request);
		for (Class<?> c : SERVICES) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(req.service)) {
					return m.invoke(null, req).toString();
				}
			}
		}
		throw new IllegalArgumentException("no service " + req.service);
	}

	/** A parsed request: the service name and its key'value pairs, as WebServiceClient.escape sends them. */
	static class Req {
		final String service;
		final Map<String, String> p = new LinkedHashMap<>();

		Req(String request) {
			String[] parts = request.split(";");
			service = parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				int q = parts[i].indexOf('\'');
				if (q > 0) {
					p.put(parts[i].substring(0, q), parts[i].substring(q + 1).replace("%3B", ";")
							.replace("%27", "'").replace("%25", "%"));
				}
			}
		}

		String get(String key) {
			return p.getOrDefault(key, "");
		}

		int num(String key, int otherwise) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	static JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	static List<JsonObject> rows(String name) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(name)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	static JsonObject find(String name, String key, String value) {
		for (JsonObject row : rows(name)) {
			if (row.has(key) && row.get(key).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** One more than the highest IDKEY of the table (ids stay unique after deletes). */
	static String nextId(String name) {
		int id = 0;
		for (JsonObject row : rows(name)) {
			id = Math.max(id, Integer.parseInt(str(row, "IDKEY")));
		}
		return String.valueOf(id + 1);
	}

	static String str(JsonObject row, String key) {
		return row.has(key) ? row.get(key).getAsString() : "";
	}

	/** [{"result":"true","data":rows}] */
	static JsonArray ok(JsonArray rows) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "true");
		o.add("data", rows);
		JsonArray answer = new JsonArray();
		answer.add(o);
		return answer;
	}

	static JsonArray ok(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		rows.forEach(array::add);
		return ok(array);
	}

	/** [{"result":"true","data":[row]}] */
	static JsonArray one(JsonObject row) {
		JsonArray rows = new JsonArray();
		rows.add(row);
		return ok(rows);
	}

	/** [{"result":"false","data":[]}] */
	static JsonArray fail() {
		JsonArray answer = ok(new JsonArray());
		answer.get(0).getAsJsonObject().addProperty("result", "false");
		return answer;
	}

	/**
	 * Page "pages" (from 1) of pgsiz rows; a page past the end answers "false" (no more pages),
	 * an empty first page answers no rows.
	 */
	static JsonArray page(List<JsonObject> rows, Req req) {
		int size = req.num("pgsiz", 10);
		int from = (req.num("pages", 1) - 1) * size;
		if (from > 0 && from >= rows.size()) {
			return fail();
		}
		return ok(rows.subList(Math.max(0, Math.min(from, rows.size())),
				Math.min(from + size, rows.size())));
	}
}
