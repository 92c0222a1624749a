/*
 * Sends the typed feedback text with the user's id to the server through JsonTask1, and closes the
 * screen once the answer reports success.
 */
package com.pelrorex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类说明：意见反馈
 */
public class feedbackActivity extends Activity implements View.OnClickListener, DataDownloadListListener1 {

	private Button bt1 = null;// 返回
	private Button bt2 = null;// 提交
	private EditText editText1 = null;// 反馈内容
	private String[] Mymessage = null;
	private JsonTask1 jsonTask1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		// The stored user record is a comma-separated list whose first part is used as the id; it
		// is split once here, so every submit reuses it.
		Mymessage = GetData.getMyMessage(this).split(",");
		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.ok);
		editText1 = (EditText) findViewById(R.id.ed);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Blank or whitespace-only input is refused with a toast; otherwise the text is sent
			// as typed, untrimmed.
			if (editText1.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "亲～ 信息不能为空...", Toast.LENGTH_LONG).show();
			} else {
				// The request string is the service name followed by key'value pairs, each ended
				// by ;, for example id'<id>;contents'<text>;.
				jsonTask1 = new JsonTask1(this, "提交中", "FeedbackService;id'" + Mymessage[0]
						+ ";contents'" + editText1.getText().toString() + ";");
				jsonTask1.execute();
				jsonTask1.setDataDownloadListener(this);
			}
			break;
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				// Any result other than the string "false" counts as success. Each object in the
				// answer array is checked and may show its own toast.
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					Toast.makeText(getApplicationContext(), "亲～ 提交成功，感谢您的反馈...", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "亲～ 提交失败，请稍后重试...", Toast.LENGTH_LONG).show();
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
