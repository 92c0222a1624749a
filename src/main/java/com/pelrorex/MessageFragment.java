/*
 * Loads a list of announcements once, when the view is created, and shows them in a ListView.
 * Selecting an entry opens GonggaoConActivity with that entry's six fields. onCreateView starts a
 * JsonTask1 request, and dataDownloadedSuccessfully1 turns each returned row into a listDate, adds
 * it to list and rebinds the adapter. The open button toggles the shared sliding menu on
 * MainActivity.
 */
package com.pelrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.GongGaoListAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, DataDownloadListListener1{

	private Button bt1 = null;
	private ListView listView = null;
	private Intent intent = null;
	/**
	 * Backs both the adapter and onItemClick. It is only appended to in this class, so each
	 * successful download adds its rows to those already present.
	 */
	private List<listDate> list = null;
	private GongGaoListAdapter adapter = null;
	private JsonTask1 jsonTask1 = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_message, null);
		list = new ArrayList<listDate>();
		bt1 = (Button) view.findViewById(R.id.open);
		listView = (ListView) view.findViewById(R.id.listview);
		// The request is started from onCreateView, so it runs again whenever the view is
		// recreated, and results arrive in dataDownloadedSuccessfully1.
		jsonTask1 = new JsonTask1(getActivity(), "加载中...", "PlatformAnnouncementService;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(this);
		bt1.setOnClickListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("公告："+data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				if(results.getJSONObject(i).getString("result").equals("false")){
            	}else {
            		// The "data" field holds a JSON array encoded as a string, so it is parsed a
            		// second time to get the rows.
            		JSONArray rows = new JSONArray(results.getJSONObject(i).getString("data"));
					for(int j=0;j<rows.length();j++){
						listDate li = new listDate();
						li.setUp1(rows.getJSONObject(j).getString("IDKEY"));
						li.setUp2(rows.getJSONObject(j).getString("TITLE"));
						li.setUp3(rows.getJSONObject(j).getString("CONTENTS"));
						// Keeps only the text before the first "T", so a timestamp like "X T Y" is
						// shown as "X ".
						li.setUp4(rows.getJSONObject(j).getString("TIMES").split("T")[0]);
						li.setUp5(rows.getJSONObject(j).getString("USERIDKEY"));
						li.setUp6(rows.getJSONObject(j).getString("INTRODUCTION"));
						list.add(li);
					}
					// Runs once for each non-"false" result entry, rebuilding the adapter over the
					// whole list each time.
					setAdapter();
            	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void dataDownloadFailed1() {
		// The only failure feedback is this toast; the list stays as it was.
		Toast.makeText(this.getActivity(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
	}
	
	// 设置适配器数据
		private void setAdapter() {
			try {
				// Any exception while binding is printed rather than thrown, leaving the list
				// unbound.
				adapter = new GongGaoListAdapter(getActivity(), list,
						R.layout.farme_gonggao_item);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
			intent = new Intent(getActivity(),
					GonggaoConActivity.class);
			// Reads the entry at position minus one, so the first row (position 0) does not map to
			// an entry; an index outside the list is caught below and only printed.
			intent.putExtra("value1", list.get(position - 1).getUp1());
			intent.putExtra("value2", list.get(position - 1).getUp2());
			intent.putExtra("value3", list.get(position - 1).getUp3());
			intent.putExtra("value4", list.get(position - 1).getUp4());
			intent.putExtra("value5", list.get(position - 1).getUp5());
			intent.putExtra("value6", list.get(position - 1).getUp6());
				// Starts the detail screen with FLAG_ACTIVITY_NEW_TASK, and passes the six fields
				// under the keys value1 to value6.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.open:
				// Uses the static sliding menu held by MainActivity, so this only works while that
				// field is set.
				MainActivity.mSlidingMenu.toggle();
				break;
			default:
				break;
			}
		}

}
