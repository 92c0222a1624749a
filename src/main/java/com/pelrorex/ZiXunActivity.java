/*
 * Hosts two child activities as tabs, tagged "news" (ZiXunNewsActivity) and "video"
 * (ZiXunVideoActivity), and starts on "news". Two custom buttons act as the tab indicators: a
 * click swaps both buttons' text colour and background so the pressed one looks selected, then
 * switches the tab by tag. The back button closes the activity.
 */
package com.pelrorex;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

public class ZiXunActivity extends TabActivity implements View.OnClickListener{
	private TabHost mHost;
	private Button bt1=null,bt2=null,bt3=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_zixun);
		Show();
	}
	private void Show() {
		bt1=(Button) findViewById(R.id.button_state1);
		bt2=(Button) findViewById(R.id.button_state2);
		bt3=(Button) findViewById(R.id.back);
		// The layout's open control is hidden, since no handler here uses it.
		findViewById(R.id.open).setVisibility(View.GONE);
		
		mHost = getTabHost(); 
		mHost.addTab(mHost.newTabSpec("news").setIndicator("news").setContent(new Intent(this, ZiXunNewsActivity.class))); 
		mHost.addTab(mHost.newTabSpec("video").setIndicator("video").setContent(new Intent(this, ZiXunVideoActivity.class)));
		
		// Starts on "news" to match the first button's initial selected look.
		mHost.setCurrentTabByTag("news");
		
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_state1:
			// The pressed button gets grey 153 text and the other the darker 84, and the
			// backgrounds swap to match.
			bt1.setTextColor(Color.rgb(153, 153, 153));
			bt2.setTextColor(Color.rgb(84, 84, 84));
			bt1.setBackgroundResource(R.drawable.ic_tab1_selected);
			bt2.setBackgroundResource(R.drawable.ic_tab2);
			mHost.setCurrentTabByTag("news");
			break;
		case R.id.button_state2:
			bt1.setTextColor(Color.rgb(84, 84, 84));
			bt2.setTextColor(Color.rgb(153, 153, 153));
			bt1.setBackgroundResource(R.drawable.ic_tab22);
			bt2.setBackgroundResource(R.drawable.ic_tab1_selected2);
			mHost.setCurrentTabByTag("video");
			break;
		case R.id.back:
			this.finish();
			break;
		}
		
	} 
}
