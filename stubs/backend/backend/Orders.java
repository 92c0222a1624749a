// Part of the backend replacement (see Backend): my orders, reviews and favourites, logging out,
// the newest announcement's time and the user's head image.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.*;

class Orders {

	/** The rows of a table whose keys hold the given values (key, value, key, value, ...). */
	static List<JsonObject> where(String table, String... pairs) {
		List<JsonObject> found = new ArrayList<>();
		next: for (JsonObject row : rows(table)) {
			for (int i = 0; i < pairs.length; i += 2) {
				if (!str(row, pairs[i]).equals(pairs[i + 1])) {
					continue next;
				}
			}
			found.add(row);
		}
		return found;
	}

	/** Newest first by the time key, then by the higher IDKEY. */
	static List<JsonObject> newest(List<JsonObject> rows, String key) {
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, key))
				.thenComparing(r -> Integer.parseInt(str(r, "IDKEY"))).reversed());
		return rows;
	}

	/** The orders of user userid of kind types (0 venue, 1 coach) in state state, paged. */
	static JsonArray MyorderListService(Req req) {
		return page(newest(where("orders", "USERID", req.get("userid"), "TYPES", req.get("types"),
				"STATE", req.get("state")), "SUBMITTIME"), req);
	}

	/**
	 * User useridkey's review (star 1..5 in halves, contents) of venue (types 0) or coach (types
	 * 1) idkey, which needs a finished (已完结) order of it; it then lists with the item's reviews.
	 */
	static JsonArray EvaluationService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("useridkey"));
		if (user == null || !req.get("star").matches("[1-5]|[0-4]\\.5") || req.get("contents").trim().isEmpty()
				|| where("orders", "USERID", req.get("useridkey"), "TYPES", req.get("types"),
						"PARENTIDKEY", req.get("idkey"), "STATE", "已完结").isEmpty()) {
			return fail();
		}
		JsonObject e = new JsonObject();
		e.addProperty("IDKEY", nextId("evaluations"));
		e.addProperty("PARENTIDKEY", req.get("idkey"));
		e.addProperty("TYPE", req.get("types"));
		e.addProperty("USERID", req.get("useridkey"));
		e.addProperty("STAR", req.get("star"));
		e.addProperty("CONTENTS", req.get("contents"));
		e.addProperty("USERIMG", str(user, "HEADIMGS"));
		e.addProperty("USERTELEPHONE", str(user, "TELEPHONE"));
		e.addProperty("SUBMITTIMES", Booking.now("yyyy-MM-dd'T'HH:mm:ss"));
		table("evaluations").add(e);
		return ok(new JsonArray());
	}

	/** User useridkey's reviews of venues (type 0) or coaches (type 1), paged. */
	static JsonArray MyListService(Req req) {
		return page(newest(where("evaluations", "USERID", req.get("useridkey"), "TYPE", req.get("type")),
				"SUBMITTIMES"), req);
	}

	static JsonArray DeletePingLunService(Req req) {
		return remove("evaluations", req.get("id"));
	}

	/**
	 * User useridkey's favourite venues (type 0) or coaches (type 1), paged: the venue's or
	 * coach's row, with BALANCE the favourite's own id (the one a delete sends).
	 */
	static JsonArray MyCollectionListService(Req req) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject c : newest(where("collections", "USERID", req.get("useridkey"), "TYPE",
				req.get("type")), "TIMES")) {
			JsonObject item = find(req.get("type").equals("1") ? "coaches" : "venues", "IDKEY",
					str(c, "PARENTIDKEY"));
			if (item != null) {
				item = item.deepCopy();
				item.addProperty("BALANCE", str(c, "IDKEY"));
				items.add(item);
			}
		}
		return page(items, req);
	}

	static JsonArray DeleteCollectionService(Req req) {
		return remove("collections", req.get("id"));
	}

	/** Removes the row with IDKEY id; "false" when there is none. */
	static JsonArray remove(String table, String id) {
		JsonObject row = find(table, "IDKEY", id);
		return row != null && table(table).remove(row) ? ok(new JsonArray()) : fail();
	}

	/** No session is kept here: a known user is logged out. */
	static JsonArray OutLoginService(Req req) {
		return find("users", "IDKEY", req.get("id")) != null ? ok(new JsonArray()) : fail();
	}

	/** data: the newest announcement's time, which the app compares with the one it saw last. */
	static JsonArray GetMessageTimesService(Req req) {
		String newest = "";
		for (JsonObject a : rows("announcements")) {
			newest = str(a, "TIMES").compareTo(newest) > 0 ? str(a, "TIMES") : newest;
		}
		JsonArray answer = ok(new JsonArray());
		answer.get(0).getAsJsonObject().addProperty("data", newest);
		return answer;
	}

	/** HEADIMGS (at the top level) of user idkey. */
	static JsonArray ObtainImgService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("idkey"));
		if (user == null) {
			return fail();
		}
		JsonArray answer = ok(new JsonArray());
		answer.get(0).getAsJsonObject().addProperty("HEADIMGS", str(user, "HEADIMGS"));
		return answer;
	}
}
