package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelrorex.entity.AreaDto;
import com.pelrorex.util.WebServiceClient;
import com.show.api.ShowApiRequest;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The services of the venue list, coach list and home's weather, as their requests reach the
 * backend replacement (the screens that send them come later).
 */
@RunWith(RobolectricTestRunner.class)
public class ListServicesTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	/** The rows of a venue list request with the given filters (the rest "nil"). */
	private static JSONArray venues(String filters) throws Exception {
		String request = "AndroidvenuesListService;lat1'nil;lng1'nil;types'nil;pgsiz'10;pages'1;"
				+ "areaname'nil;sorting'nil;search'nil;";
		for (String f : filters.split(";")) {
			request = request.replaceFirst(f.split("'")[0] + "'[^;]*;", f + ";");
		}
		JSONObject answer = new JSONArray(WebServiceClient.AccessWeb(request)).getJSONObject(0);
		return answer.getString("result").equals("false") ? null : answer.getJSONArray("data");
	}

	private static String column(JSONArray rows, String key) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			s.append(rows.getJSONObject(i).getString(key)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void venueListFiltersSortsMeasuresAndPages() throws Exception {
		assertEquals("1 5 7 11", column(venues("types'1"), "IDKEY"));
		assertEquals("1 4 7 12", column(venues("areaname'番禺区"), "IDKEY"));
		assertEquals("7 1", column(venues("types'1;areaname'番禺区;sorting'评分"), "IDKEY"));
		assertEquals("35 40 45", column(venues("sorting'价格;pgsiz'3"), "MEMBERPRICE"));
		assertEquals("1 5 7 11", column(venues("search'羽毛球"), "IDKEY"));
		JSONArray near = venues("lat1'23.0585;lng1'113.3875;sorting'距离;pgsiz'2");
		assertEquals("1 7", column(near, "IDKEY"));
		assertEquals("0.08", near.getJSONObject(0).getString("DISTANCE"));
		assertEquals(2, venues("pages'2").length());
		assertEquals(null, venues("pages'3"));
	}

	@Test
	public void coachListTakesTheSearchScreensParameters() throws Exception {
		String request = "AndroidcoachesListService;types'nil;pgsiz'10;pages'%d;areaname'nil;"
				+ "sorting'nil;search'%s;";
		JSONObject page = new JSONArray(WebServiceClient.AccessWeb(String.format(request, 1, "羽毛球")))
				.getJSONObject(0);
		assertEquals("1 5 7 11", column(page.getJSONArray("data"), "IDKEY"));
		assertEquals("images/coach2.png", page.getJSONArray("data").getJSONObject(0).getString("HEADIMGS"));
		assertEquals(2, new JSONArray(WebServiceClient.AccessWeb(String.format(request, 2, "nil")))
				.getJSONObject(0).getJSONArray("data").length());
	}

	@Test
	public void areasReadThroughGsonAsTheVenueListReadsThem() throws Exception {
		String answer = WebServiceClient.AccessWeb("provinceslistlService;ParentIdkey'nil;");
		AreaDto areas = new Gson().fromJson(answer.substring(1, answer.length() - 1), AreaDto.class);
		assertTrue(areas.result);
		assertEquals(7, areas.data.size());
		assertEquals("番禺区", areas.data.get(2).NAMES);
		assertEquals(1, areas.data.get(2).PARENTIDKEY);
		assertEquals(4, new JSONArray(WebServiceClient.AccessWeb("typelistlService;"))
				.getJSONObject(0).getJSONArray("data").length());
	}

	@Test
	public void weatherOfTheNearestPlaceThroughShowApi() throws Exception {
		String[] got = new String[1];
		new ShowApiRequest("http://route.showapi.com/9-5", "YOUR_APP_ID", "YOUR_APP_SECRET")
				.setResponseHandler(new AsyncHttpResponseHandler() {
					public void onSuccess(int status, Header[] headers, byte[] body) {
						got[0] = new String(body);
					}

					public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
						got[0] = "failed " + e;
					}
				}).addTextPara("from", "5").addTextPara("lng", "113.39").addTextPara("lat", "23.05")
				.addTextPara("needMoreDay", "0").addTextPara("needIndex", "0").post();
		until(() -> got[0] != null);
		JSONObject f1 = new JSONObject(got[0]).getJSONObject("showapi_res_body").getJSONObject("f1");
		assertEquals("13-21 东风2级", f1.getString("night_air_temperature") + "-"
				+ f1.getString("day_air_temperature") + " " + f1.getString("day_wind_direction")
				+ f1.getString("day_wind_power"));
		assertEquals(backend.Backend.HOST + "images/weather1.png", f1.getString("day_weather_pic"));
	}
}
