/*
 * Tests the request path from a JsonTask1 to the backend and back to the listener. One array,
 * shared with the anonymous listener, records a success in slot 0 and a failure in slot 1. A known
 * service must deliver its answer, and an unknown one must trigger the failure callback.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;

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
		// The listener is attached only after execute(), and the test requires that the callback
		// still reaches it.
		task.setDataDownloadListener(listener);
		until(() -> got[0] != null);
		// The answer is a JSON array whose first object's data field is itself JSON text holding 3
		// entries.
		assertEquals(3, new JSONArray(first(got[0]).getString("data")).length());

		task = new JsonTask1(activity, "nil", "NoSuchService;");
		task.execute();
		task.setDataDownloadListener(listener);
		until(() -> got[1] != null);
	}
}
