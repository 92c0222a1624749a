/*
 * Shows the "about us" text. onCreate starts a JsonTask1 that asks UserAgreementService for the
 * entry titled 关于我们, and the success callback writes the "contents" of the answer into tv1. The
 * back button only finishes the activity.
 */
package com.pelrorex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类说明：关于我们
 */
public class aboutActivity extends Activity implements View.OnClickListener, DataDownloadListListener1 {

	private Button backButton = null;
	private TextView aboutText = null;
	private JsonTask1 jsonTask1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		aboutText = (TextView) findViewById(R.id.tv1);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// The request text uses the same "Service;key'value;" form as the other JsonTask1 calls.
		jsonTask1 = new JsonTask1(this, "获取中", "UserAgreementService;title'关于我们;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				// Every entry not marked "false" overwrites the text, so the last such entry in
				// the array is the one shown.
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					aboutText.setText(jArray.getJSONObject(i).getString("contents"));
				}
			}
		} catch (JSONException e) {
			// Malformed JSON leaves the text view as the layout sets it.
			e.printStackTrace();
		}
	}

	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	public void dataDownloadFailed1() {

	}
}
