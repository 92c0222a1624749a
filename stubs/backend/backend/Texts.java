// Part of the backend replacement (see Backend): the platform's texts by title.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Backend.*;

class Texts {

	/** The text of one title (注册声明, 平台声明, 友情提示, 关于我们) as "contents". */
	static JsonArray UserAgreementService(Req req) {
		JsonObject texts = data.getAsJsonObject("agreements");
		String title = req.get("title");
		if (!texts.has(title)) {
			return fail();
		}
		JsonArray answer = ok(new JsonArray());
		answer.get(0).getAsJsonObject().add("contents", texts.get(title));
		return answer;
	}
}
