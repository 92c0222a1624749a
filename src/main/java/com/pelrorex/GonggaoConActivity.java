/*
 * Shows one announcement opened from the list. The intent extras go into the views in this order:
 * value2 into tv1, value4 into tv2 and value3 into tv3. The back button only finishes the
 * activity.
 */
package com.pelrorex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 公告详情：公告列表放入的 value2 标题、value3 内容、value4 时间。
 */
public class GonggaoConActivity extends Activity implements View.OnClickListener {

	private Button bt1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gonggaocon);
		bt1 = (Button) findViewById(R.id.back);
		// This activity is the click listener, and onClick tells buttons apart by view id.
		bt1.setOnClickListener(this);
		((TextView) findViewById(R.id.tv1)).setText(getIntent().getStringExtra("value2"));
		((TextView) findViewById(R.id.tv2)).setText(getIntent().getStringExtra("value4"));
		((TextView) findViewById(R.id.tv3)).setText(getIntent().getStringExtra("value3"));
	}

	@Override
	public void onClick(View v) {
		// Only the back id is handled; any other view registered here would be ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
