// Part of the backend replacement (see Backend): courts and coach hours, server time, reviews,
// favourites, coupons, and the booking orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.Backend.*;

class Booking {

	/** The hours 9..23 as the slot keys name them (NINEFITPRICE, ..., TWENTYTHREESTATE). */
	static final String[] HOURS = { "NINE", "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN",
			"FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN", "TWENTY", "TWENTYONE",
			"TWENTYTWO", "TWENTYTHREE" };

	/**
	 * The server's clock: now, or the time the setting backend.clock holds ("yyyy-MM-dd
	 * HH:mm:ss"), so a run can stand at a chosen hour.
	 */
	static String now(String pattern) {
		String clock = System.getProperty("backend.clock");
		try {
			return new SimpleDateFormat(pattern).format(clock == null ? new Date()
					: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(clock));
		} catch (ParseException e) {
			throw new IllegalArgumentException("backend.clock: " + clock);
		}
	}

	/** The server time as the callers strip it: "yyyy-MM-dd HH:mm:ss" in quotes. */
	static JsonPrimitive GetTime(Req req) {
		return new JsonPrimitive(now("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 空闲, 忙碌 (the court or coach is off then) or 已预约 (an order holds it) for hour index h of
	 * slot row numid of kind types (0 court, 1 coach hours) on date.
	 */
	static String state(JsonObject row, String types, String date, int h) {
		for (JsonElement busy : row.getAsJsonArray("BUSY")) {
			if (busy.getAsInt() == h + 9) {
				return "忙碌";
			}
		}
		return order(types, str(row, "IDKEY"), date, String.valueOf(h + 9)) != null ? "已预约"
				: "空闲";
	}

	/** The order that holds a slot (the date is where an order's TIMES starts). */
	static JsonObject order(String types, String numid, String date, String period) {
		for (JsonObject o : rows("orders")) {
			if (str(o, "TYPES").equals(types) && str(o, "NUMID").equals(numid)
					&& str(o, "PERIOD").equals(period) && str(o, "TIMES").startsWith(date)) {
				return o;
			}
		}
		return null;
	}

	/** The courts of venue venuesidkey with their hours on the day todaytime. */
	static JsonArray GetVenuesNumService(Req req) {
		String date = req.get("todaytime");
		JsonArray answer = new JsonArray();
		for (JsonObject court : rows("courts")) {
			if (str(court, "VENUESIDKEY").equals(req.get("venuesidkey"))) {
				JsonObject row = new JsonObject();
				row.addProperty("IDKEY", str(court, "IDKEY"));
				row.addProperty("VENUESNAME", str(court, "VENUESNAME"));
				row.addProperty("VENUESTIMES", date);
				for (int h = 0; h < HOURS.length; h++) {
					row.addProperty(HOURS[h] + "FITPRICE", hour(court, "FITPRICE", h));
					row.addProperty(HOURS[h] + "MEMBERPRICE", hour(court, "MEMBERPRICE", h));
					row.addProperty(HOURS[h] + "STATE", state(court, "0", date, h));
				}
				row.addProperty("VENUESIDKEY", str(court, "VENUESIDKEY"));
				answer.add(row);
			}
		}
		return ok(answer);
	}

	/** The hours of coach coachsidkey for today and the next six days, one row a day. */
	static JsonArray GetCoachsNumService(Req req) throws ParseException {
		JsonArray answer = new JsonArray();
		for (JsonObject hours : rows("schedules")) {
			if (str(hours, "COACHSIDKEY").equals(req.get("coachsidkey"))) {
				Calendar day = Calendar.getInstance();
				day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(now("yyyy-MM-dd")));
				for (int d = 0; d < 7; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
					String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
					JsonObject row = new JsonObject();
					row.addProperty("IDKEY", str(hours, "IDKEY"));
					row.addProperty("COACHTIMES", date + "T00:00:00");
					for (int h = 0; h < HOURS.length; h++) {
						row.addProperty(HOURS[h] + "NAME", hour(hours, "NAME", h));
						row.addProperty(HOURS[h] + "TYPES", hour(hours, "TYPES", h));
						row.addProperty(HOURS[h] + "FITPRICE", hour(hours, "FITPRICE", h));
						row.addProperty(HOURS[h] + "MEMBERPRICE", hour(hours, "MEMBERPRICE", h));
						row.addProperty(HOURS[h] + "STATE", state(hours, "1", date, h));
					}
					row.addProperty("COACHSIDKEY", str(hours, "COACHSIDKEY"));
					answer.add(row);
				}
			}
		}
		return ok(answer);
	}

	static String hour(JsonObject row, String key, int h) {
		return row.getAsJsonArray(key).get(h).getAsString();
	}

	/** The reviews of one venue (type 0) or coach (type 1), newest first, paged. */
	static JsonArray EvaluationListService(Req req) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : rows("evaluations")) {
			if (str(e, "PARENTIDKEY").equals(req.get("parentidkey"))
					&& str(e, "TYPE").equals(req.get("type"))) {
				found.add(e);
			}
		}
		found.sort(Comparator.comparing((JsonObject e) -> str(e, "SUBMITTIMES")).reversed());
		return page(found, req);
	}

	static JsonObject collection(Req req) {
		for (JsonObject c : rows("collections")) {
			if (str(c, "USERID").equals(req.get("useridkey")) && str(c, "TYPE").equals(req.get("type"))
					&& str(c, "PARENTIDKEY").equals(req.get("id"))) {
				return c;
			}
		}
		return null;
	}

	/** Adds venue (type 0) or coach (type 1) id to the user's favourites, once. */
	static JsonArray AddCollectionListService(Req req) {
		boolean known = find("users", "IDKEY", req.get("useridkey")) != null
				&& find(req.get("type").equals("1") ? "coaches" : "venues", "IDKEY", req.get("id")) != null;
		if (known && collection(req) == null) {
			JsonObject c = new JsonObject();
			c.addProperty("IDKEY", nextId("collections"));
			c.addProperty("USERID", req.get("useridkey"));
			c.addProperty("TYPE", req.get("type"));
			c.addProperty("PARENTIDKEY", req.get("id"));
			c.addProperty("TIMES", now("yyyy-MM-dd'T'HH:mm:ss"));
			table("collections").add(c);
		}
		JsonArray answer = known ? ok(new JsonArray()) : fail();
		answer.get(0).getAsJsonObject().addProperty("contents", known ? "已收藏" : "收藏失败");
		return answer;
	}

	/** result "true" while the item is among the user's favourites. */
	static JsonArray MyCollectionService(Req req) {
		return collection(req) != null ? ok(new JsonArray()) : fail();
	}

	/** The user's coupons, used ones too, paged. */
	static JsonArray MyCardVolumeListService(Req req) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject c : rows("cardvolumes")) {
			if (str(c, "USERID").equals(req.get("userid"))) {
				found.add(c);
			}
		}
		return page(found, req);
	}

	static JsonArray reply(String result, String contents, JsonObject order) {
		JsonArray answer = result.equals("true") ? order == null ? ok(new JsonArray()) : one(order) : fail();
		answer.get(0).getAsJsonObject().addProperty("contents", contents);
		return answer;
	}

	/**
	 * A new unpaid order of user id for venue (types 0) or coach (types 1) userid. A slot (numid
	 * not 0) must not have started (订单已过期) and must be free (该单已锁定); the order then holds
	 * it. A chosen coupon must be the user's and unused, and becomes used.
	 */
	static JsonArray submitService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("id"));
		JsonObject item = find(req.get("types").equals("1") ? "coaches" : "venues", "IDKEY",
				req.get("userid"));
		JsonObject coupon = find("cardvolumes", "IDKEY", req.get("cardvolumeidkey"));
		boolean withCoupon = req.get("cardvolumeyesorno").equals("是") && !req.get("cardvolumeidkey").equals("0");
		if (user == null || item == null || req.num("amount", -1) < 0 || withCoupon
				&& (coupon == null || !str(coupon, "USERID").equals(req.get("id"))
						|| !str(coupon, "STATE").equals("未使用"))) {
			return reply("false", "提交失败", null);
		}
		if (!req.get("numid").equals("0")) {
			String date = req.get("times").length() < 10 ? "" : req.get("times").substring(0, 10);
			String start = date + " " + String.format("%02d:00:00", req.num("period", 0));
			if (start.compareTo(now("yyyy-MM-dd HH:mm:ss")) <= 0) {
				return reply("true", "订单已过期", null);
			}
			JsonObject slots = find(req.get("types").equals("1") ? "schedules" : "courts", "IDKEY",
					req.get("numid"));
			if (slots == null || !state(slots, req.get("types"), date, req.num("period", 0) - 9)
					.equals("空闲")) {
				return reply("true", "该单已锁定", null);
			}
		}
		if (withCoupon) {
			coupon.addProperty("STATE", "已使用");
		}
		JsonObject o = new JsonObject();
		String id = nextId("orders");
		o.addProperty("IDKEY", id);
		o.addProperty("NAMES", str(item, "TITLE"));
		o.addProperty("IMGS", str(item, req.get("types").equals("1") ? "HEADIMGS" : "IMGS").split(",")[0]);
		o.addProperty("TYPES", req.get("types"));
		o.addProperty("ORDERSCODE", now("yyyyMMddHHmmss") + id);
		o.addProperty("AMOUNT", req.get("amount"));
		o.addProperty("TIMES", req.get("times"));
		o.addProperty("FIELD", req.get("field"));
		o.addProperty("PROJECT", req.get("project"));
		o.addProperty("CARDVOLUMEIDKEY", req.get("cardvolumeidkey"));
		o.addProperty("CARDVOLUMEYESORNO", req.get("cardvolumeyesorno"));
		o.addProperty("STATE", req.get("state"));
		o.addProperty("SUBMITTIME", now("yyyy-MM-dd'T'HH:mm:ss"));
		o.addProperty("PARENTIDKEY", req.get("userid"));
		o.addProperty("NUMID", req.get("numid"));
		o.addProperty("PERIOD", req.get("period"));
		o.addProperty("USERID", req.get("id"));
		table("orders").add(o);
		return reply("true", "提交成功", o);
	}

	/** Sets the state (已付款) and the payment way of order id. */
	static JsonArray AppointmentService(Req req) {
		JsonObject o = find("orders", "IDKEY", req.get("id"));
		if (o == null) {
			return fail();
		}
		o.addProperty("STATE", req.get("state"));
		o.addProperty("PAYMENT", req.get("payment"));
		return ok(new JsonArray());
	}
}
