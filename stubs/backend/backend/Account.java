// Part of the backend replacement (see Backend): accounts, SMS codes, profile, feedback, app
// versions and the platform announcements.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static backend.Backend.*;

class Account {

	private static final Random random = new Random();

	/** The user record as the screens store it, or "false" for a wrong phone or password. */
	static JsonArray LoginService(Req req) {
		JsonObject user = find("users", "TELEPHONE", req.get("telephone"));
		return user != null && str(user, "PASSWORD").equals(req.get("password")) ? one(user) : fail();
	}

	/**
	 * Makes a 6-digit code for an 11-digit phone and keeps it in "sms", for the phone's register
	 * or reset request to bring back as "sms" (the answer holds no code). It stands for the SMS
	 * gateway too: the message it would send goes on the console as one line, "phone: text".
	 */
	static JsonArray SmsService(Req req) {
		if (!req.get("telephone").matches("\\d{11}")) {
			return fail();
		}
		String code = String.format("%06d", random.nextInt(1000000));
		System.out.println(req.get("telephone") + ": 您的验证码是" + code);
		table("sms").remove(find("sms", "TELEPHONE", req.get("telephone")));
		JsonObject row = new JsonObject();
		row.addProperty("TELEPHONE", req.get("telephone"));
		row.addProperty("CODE", code);
		table("sms").add(row);
		return ok(new JsonArray());
	}

	/** Whether "sms" is the code last sent to the request's phone; a right code is used up. */
	private static boolean smsCode(Req req) {
		JsonObject row = find("sms", "TELEPHONE", req.get("telephone"));
		return row != null && str(row, "CODE").equals(req.get("sms")) && table("sms").remove(row);
	}

	/** A new user; "false" when the phone is already registered or the code is not its own. */
	static JsonArray RegisteredService(Req req) {
		String phone = req.get("telephone");
		if (phone.isEmpty() || find("users", "TELEPHONE", phone) != null || !smsCode(req)) {
			return fail();
		}
		String id = nextId("users");
		JsonObject user = new JsonObject();
		user.addProperty("IDKEY", id);
		user.addProperty("NICKNAME", req.get("nickname"));
		user.addProperty("TELEPHONE", phone);
		user.addProperty("PASSWORD", req.get("password"));
		user.addProperty("USERCODE", String.format("U%04d", Integer.parseInt(id)));
		user.addProperty("OUTLOGIN", "0");
		user.addProperty("HEADIMGS", "");
		table("users").add(user);
		return one(user);
	}

	/** A forgotten password replaced, by phone and the code sent to it. */
	static JsonArray UpdatePwdService(Req req) {
		JsonObject user = find("users", "TELEPHONE", req.get("telephone"));
		if (user == null || req.get("password").isEmpty() || !smsCode(req)) {
			return fail();
		}
		user.addProperty("PASSWORD", req.get("password"));
		return one(user);
	}

	static JsonArray ChangePasswordService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("id"));
		if (user == null || !str(user, "PASSWORD").equals(req.get("oldpassword"))
				|| req.get("newpassword").isEmpty()) {
			return fail();
		}
		user.addProperty("PASSWORD", req.get("newpassword"));
		return one(user);
	}

	static JsonArray UploadNickNameService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("id"));
		if (user == null || req.get("nickname").isEmpty()) {
			return fail();
		}
		user.addProperty("NICKNAME", req.get("nickname"));
		return one(user);
	}

	/** img: the picture's bytes in Base64; stored under a new path, which HEADIMGS then names. */
	static JsonArray UploadHeadImgService(Req req) {
		JsonObject user = find("users", "IDKEY", req.get("id"));
		byte[] img;
		try {
			img = Base64.getDecoder().decode(req.get("img"));
		} catch (IllegalArgumentException e) {
			return fail();
		}
		if (user == null || img.length == 0) {
			return fail();
		}
		String path = "uploads/head" + req.get("id") + "_" + (uploads.size() + 1);
		uploads.put(path, img);
		user.addProperty("HEADIMGS", path);
		return one(user);
	}

	static JsonArray FeedbackService(Req req) {
		if (find("users", "IDKEY", req.get("id")) == null || req.get("contents").trim().isEmpty()) {
			return fail();
		}
		JsonObject row = new JsonObject();
		row.addProperty("IDKEY", nextId("feedback"));
		row.addProperty("USERIDKEY", req.get("id"));
		row.addProperty("CONTENTS", req.get("contents"));
		row.addProperty("TIMES", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
		table("feedback").add(row);
		return one(row);
	}

	/** The newest release (highest VERSIONCODE): DETAILS, VERSIONCODE, ROUTES. */
	static JsonArray UpdateAndroidService(Req req) {
		return one(rows("versions").stream().max(Comparator.comparing(
				v -> str(v, "VERSIONCODE"), Account::compareVersions)).get());
	}

	/** Newest first. */
	static JsonArray PlatformAnnouncementService(Req req) {
		List<JsonObject> rows = rows("announcements");
		rows.sort(Comparator.comparing((JsonObject a) -> str(a, "TIMES")).reversed());
		return ok(rows);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
					i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
