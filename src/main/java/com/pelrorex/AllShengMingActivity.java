/*
 * Reads both texts once in onCreate from the launching Intent. A missing extra yields null, which
 * leaves the TextView empty. The only click handled is the back button, which finishes the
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
 * 类说明：声明全文。以extra va2（平台声明、友情提示）为标题，显示extra va1的全文。
 */
public class AllShengMingActivity extends Activity implements View.OnClickListener {

	private Button backButton = null;
	private TextView textView1 = null;
	private TextView textView2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_allshengming);
		backButton = (Button) findViewById(R.id.back);
		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		backButton.setOnClickListener(this);
		textView1.setText(getIntent().getStringExtra("va2"));
		textView2.setText(getIntent().getStringExtra("va1"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
