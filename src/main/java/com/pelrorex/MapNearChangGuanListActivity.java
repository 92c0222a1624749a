/*
 * Lists the venues handed over by the caller in the serializable extra list, with no request of
 * its own. Tapping a row opens ChangGuanConActivity for that row's up1 value, with shoucang set to
 * 0. Back closes the screen, and onDestroy drops the list and adapter.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelrorex.baseadapter.ChangGuanListAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

public class MapNearChangGuanListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView = null;// 场馆列表
	private List<listDate> list = null;
	private ChangGuanListAdapter adapter = null;
	private Intent intent = null;

	private Button backButton = null;// 返回按钮

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearchangguanlist);

		list = (ArrayList<listDate>) getIntent().getSerializableExtra("list");

		Show();
		setAdapter();

	}

	private void Show() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// 场馆列表
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		System.out.println(position);
		intent = new Intent(getApplication(), ChangGuanConActivity.class);
		// position indexes the adapter's own item list, which is built from the list passed in
		// setAdapter.
		intent.putExtra("Id", adapter._Items.get(position).getUp1());
		intent.putExtra("shoucang", "0");
		// 注意本行的FLAG设置
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Must follow startActivity immediately, as Android applies this transition only to the
		// start just requested.
		overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);

	}

	private void setAdapter() {
		adapter = new ChangGuanListAdapter(this, list,
				R.layout.farme_changguan_item);
		listView.setAdapter(adapter);
	}

	/**
	 * Detaches the adapter before listView is nulled; swapping these steps would call setAdapter
	 * on null.
	 */
	private void clear() {
		intent = null;

		backButton = null;
		if (list != null) {

			list.clear();
			list = null;
		}
		if (adapter != null) {
			listView.setAdapter(null);
			adapter = null;
		}
		listView = null;
		System.gc();

	}

	@Override
	protected void onDestroy() {

		clear();
		super.onDestroy();
	}

}
