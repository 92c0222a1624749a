// Part of the backend replacement (see Backend): cricapi.com's three services for the cricket
// screens, whose requests reach this machine through the JVM's proxy settings (http.proxyHost).
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.*;

class Cricket {

	/** {"data":[{"name","date"}]}: the calendar. */
	static JsonObject matchCalendar(Req req) {
		JsonObject answer = new JsonObject();
		answer.add("data", table("calendar"));
		return answer;
	}

	/** {"matches":[...]}: each with its id, teams, type, whether started, and both innings. */
	static JsonObject matches(Req req) {
		JsonObject answer = new JsonObject();
		answer.add("matches", table("matches"));
		return answer;
	}

	/** {"data":{"batting","bowling","team"}} of the match unique_id names; else an error. */
	static JsonObject fantasySummary(Req req) {
		JsonObject answer = new JsonObject();
		JsonObject summaries = data.getAsJsonObject("summaries");
		if (summaries.has(req.get("unique_id"))) {
			answer.add("data", summaries.get(req.get("unique_id")));
		} else {
			answer.addProperty("error", "no match " + req.get("unique_id"));
		}
		return answer;
	}
}
