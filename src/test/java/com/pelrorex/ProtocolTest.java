package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The request protocol end to end: WebServiceClient and a JsonTask against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	private static JSONObject first(String answer) throws Exception {
		return new JSONArray(answer).getJSONObject(0);
	}

	@Test
	public void pagesHonourSizeAndNumberAndEndWithFalse() throws Exception {
		JSONObject page = first(WebServiceClient.AccessWeb("NewListService;types'0;pgsiz'4;pages'2;"));
		JSONArray rows = new JSONArray(page.getString("data"));
		assertEquals("true", page.getString("result"));
		assertEquals(4, rows.length());
		assertEquals("5", rows.getJSONObject(0).getString("IDKEY"));
		assertEquals(3, new JSONArray(first(WebServiceClient.AccessWeb(
				"NewListService;types'0;pgsiz'10;pages'2;")).getString("data")).length());
		assertEquals("false", first(WebServiceClient.AccessWeb(
				"NewListService;types'0;pgsiz'10;pages'3;")).getString("result"));
	}

	@Test
	public void itemByTableAndId() throws Exception {
		JSONObject item = new JSONArray(first(WebServiceClient.AccessWeb(
				"BannerTypeByTableService;id'3;bannertype'新闻;")).getString("data")).getJSONObject(0);
		assertTrue(item.getString("INFOS").contains("青少年篮球训练营开始报名"));
		assertEquals("false", first(WebServiceClient.AccessWeb(
				"BannerTypeByTableService;id'999;bannertype'新闻;")).getString("result"));
	}

	@Test
	public void jsonTaskCallsBackWithTheAnswerOrTheFailure() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		String[] got = new String[2];
		DataDownloadListListener1 listener = new DataDownloadListListener1() {
			public void dataDownloadedSuccessfully1(Object data) {
				got[0] = data.toString();
			}

			public void dataDownloadFailed1() {
				got[1] = "failed";
			}
		};
		JsonTask1 task = new JsonTask1(activity, "nil", "PopularPartService;bannerpostion'新闻;");
		task.execute();
		task.setDataDownloadListener(listener);
		until(() -> got[0] != null);
		assertEquals(3, new JSONArray(first(got[0]).getString("data")).length());

		task = new JsonTask1(activity, "nil", "NoSuchService;");
		task.execute();
		task.setDataDownloadListener(listener);
		until(() -> got[1] != null);
	}
}
