// Part of the backend replacement (see Backend): the venue, coach and mall lists, venue types,
// areas, and the weather that the ShowAPI stand-in asks for.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.Backend.*;

class Lists {

	static JsonArray mallListService(Req req) {
		return page(rows("mall"), req);
	}

	static JsonArray typelistlService(Req req) {
		return ok(rows("venuetypes"));
	}

	/** The areas under ParentIdkey ("nil": all); IDKEY and PARENTIDKEY are numbers (Gson). */
	static JsonArray provinceslistlService(Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : rows("areas")) {
			if (!given(req, "ParentIdkey") || str(row, "PARENTIDKEY").equals(req.get("ParentIdkey"))) {
				rows.add(row);
			}
		}
		return ok(rows);
	}

	static JsonArray AndroidvenuesListService(Req req) {
		return page(filter(rows("venues"), req), req);
	}

	static JsonArray AndroidcoachesListService(Req req) {
		return page(filter(rows("coaches"), req), req);
	}

	/**
	 * The rows of type types, in area areaname, whose name, address or sports hold search ("nil"
	 * or "": no filter), with DISTANCE in km from lat1/lng1 when given, sorted by sorting: 距离
	 * (nearest first), 价格 (member price, lowest first), 评分 (stars, most first).
	 */
	private static List<JsonObject> filter(List<JsonObject> all, Req req) {
		double[] at = point(req.get("lat1"), req.get("lng1"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : all) {
			if (given(req, "types") && !str(row, "TYPES").equals(req.get("types"))
					|| given(req, "areaname") && !str(row, "AREANAME").equals(req.get("areaname"))
					|| given(req, "search") && !String.join("\n", str(row, "TITLE"), str(row, "ADDRESS"),
							str(row, "OPERATINGITEMS"), str(row, "TRAININGPRO")).contains(req.get("search"))) {
				continue;
			}
			row = row.deepCopy();
			if (at != null) {
				String[] p = str(row, "LATITUDE").split(",");
				row.addProperty("DISTANCE", String.format(Locale.ROOT, "%.2f",
						km(at, Double.parseDouble(p[0]), Double.parseDouble(p[1]))));
			}
			rows.add(row);
		}
		String sorting = req.get("sorting");
		if (sorting.equals("距离") && at != null) {
			rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(str(r, "DISTANCE"))));
		} else if (sorting.equals("价格")) {
			rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(str(r, "MEMBERPRICE"))));
		} else if (sorting.equals("评分")) {
			rows.sort(Comparator.comparingDouble(r -> -Double.parseDouble(str(r, "STAR"))));
		}
		return rows;
	}

	private static boolean given(Req req, String key) {
		return !req.get(key).isEmpty() && !req.get(key).equals("nil");
	}

	private static double[] point(String lat, String lng) {
		try {
			return new double[] { Double.parseDouble(lat), Double.parseDouble(lng) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double km(double[] a, double lat, double lng) {
		double dLat = Math.toRadians(lat - a[0]), dLng = Math.toRadians(lng - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0]))
				* Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	/**
	 * The ShowAPI forecast (its route 9-5) for lat/lng: today's (f1) of the nearest place in the
	 * weather data, in ShowAPI's answer shape.
	 */
	static JsonObject weather(Req req) {
		double[] at = point(req.get("lat"), req.get("lng"));
		JsonObject answer = new JsonObject();
		if (at == null) {
			answer.addProperty("showapi_res_code", -1);
			answer.addProperty("showapi_res_error", "lat/lng");
			return answer;
		}
		JsonObject nearest = null;
		for (JsonObject place : rows("weather")) {
			if (nearest == null || km(at, place.get("LAT").getAsDouble(), place.get("LNG").getAsDouble())
					< km(at, nearest.get("LAT").getAsDouble(), nearest.get("LNG").getAsDouble())) {
				nearest = place;
			}
		}
		JsonObject body = new JsonObject();
		body.addProperty("ret_code", 0);
		body.add("f1", nearest.get("f1"));
		answer.addProperty("showapi_res_code", 0);
		answer.addProperty("showapi_res_error", "");
		answer.add("showapi_res_body", body);
		return answer;
	}
}
