/*
 * Shows the registration statement text on a screen with a back button. onCreate sends one request
 * for the agreement titled 注册声明 through JsonTask1 and registers itself as the listener. Each reply
 * element whose result is not "false" writes its "contents" into the text view, so a later element
 * replaces an earlier one. A failed request leaves the text view unchanged.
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
 * 类说明：免责声明
 */

public class ShengMingActivity extends Activity implements View.OnClickListener, DataDownloadListListener1 {

	private Button backButton = null;

	private TextView agreementText = null;

	JsonTask1 jsonTask1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shengming);
		Show();
		// The request is the service name followed by one title field, written as name'value and
		// ended by a semicolon.
		jsonTask1 = new JsonTask1(this, "获取中", "UserAgreementService;title'注册声明;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	/**
	 * 控件初始化
	 */
	private void Show() {
		agreementText = (TextView) findViewById(R.id.tv1);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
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
		System.out.println("声明："+data.toString());
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					agreementText.setText(jArray.getJSONObject(i).getString("contents"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
		
	}
}
