// Part of the backend replacement (see Backend): news, live items, banners and item details.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Backend.*;

class News {

	/** types 0 news, 1 live; newest first, paged. */
	static JsonArray NewListService(Req req) {
		return page(rows(req.get("types").equals("1") ? "live" : "news"), req);
	}

	/** The banners of one place (首页, 新闻, 直播, 场馆). */
	static JsonArray PopularPartService(Req req) {
		JsonObject banners = data.getAsJsonObject("banners");
		String position = req.get("bannerpostion");
		return banners.has(position) ? ok(banners.getAsJsonArray(position)) : ok(new JsonArray());
	}

	/** One item of the table that bannertype names, with all its fields (INFOS for news). */
	static JsonArray BannerTypeByTableService(Req req) {
		String type = req.get("bannertype");
		JsonObject item = null;
		if (type.equals("新闻")) {
			item = find("news", "IDKEY", req.get("id"));
			if (item == null) {
				item = find("live", "IDKEY", req.get("id"));
			}
		} else if (type.equals("场馆")) {
			item = find("venues", "IDKEY", req.get("id"));
		} else if (type.equals("教练")) {
			item = find("coaches", "IDKEY", req.get("id"));
		}
		if (item == null) {
			return fail();
		}
		return one(item);
	}
}
