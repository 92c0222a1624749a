/*
 * Lists platform announcements. Show starts a JsonTask1 request, and dataDownloadedSuccessfully1
 * parses each successful result's data array into listDate rows and binds them with
 * GongGaoListAdapter. Tapping a row opens GonggaoConActivity with that row's six fields as extras.
 * onDestroy cancels the request and drops the list, the adapter and the view references.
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
import android.widget.Toast;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.GongGaoListAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GongGaoListActivity extends Activity  implements android.view.View.OnClickListener,AdapterView.OnItemClickListener,DataDownloadListListener1{
	private ListView listView=null;
	private Intent intent=null;
	private List<listDate> list=null;
	private GongGaoListAdapter adapter=null;
	private Button bt1=null;

	private JsonTask1 jsonTask1=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gonggao);
		// The list must exist before Show starts the request, because the download callback
		// appends to it.
		list=new ArrayList<listDate>();
		Show();
	}
	
	private void Show() {
		bt1=(Button)findViewById(R.id.back);
		listView=(ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		bt1.setOnClickListener(this);
		// The request names only the service and carries no key'value parameters.
		jsonTask1=new JsonTask1(this, "加载中...","PlatformAnnouncementService;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	
	}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("公告："+data.toString());
		try {
			JSONArray results=new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				if(!results.getJSONObject(i).getString("result").equals("false")){
					// The "data" field holds a JSON array encoded as a string, so it is parsed a
					// second time.
					JSONArray rows=new JSONArray(results.getJSONObject(i).getString("data"));
					for(int j=0;j<rows.length();j++){
						listDate dals=new listDate();
						dals.setUp1(rows.getJSONObject(j).getString("IDKEY"));//公告ID
						dals.setUp2(rows.getJSONObject(j).getString("TITLE"));//公告标题
						dals.setUp3(rows.getJSONObject(j).getString("CONTENTS"));//公告详细
						// Only the part of TIMES before the first "T" is kept, so a value with a
						// date, a "T" and a time keeps just the date part.
						dals.setUp4(rows.getJSONObject(j).getString("TIMES").split("T")[0]);//公告时间
						dals.setUp5(rows.getJSONObject(j).getString("USERIDKEY"));
						dals.setUp6(rows.getJSONObject(j).getString("INTRODUCTION"));
						list.add(dals);
					}
					// A new adapter is built over the whole list once for each successful result
					// element.
					setAdapter();
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed1() {
	Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		
	}
	private void setAdapter() {
		try{
			adapter=new GongGaoListAdapter(this,list,R.layout.farme_gonggao_item);
			listView.setAdapter(adapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	private void clear(){
		// Cancels a request that may still be running, so its callback does not touch the cleared
		// fields.
		if(jsonTask1!=null&&!jsonTask1.isCancelled()){
			jsonTask1.cancel(true);
		}
		intent=null;
		bt1=null;
		if(list!=null){
			list.clear();
			list=null;
		}
		if(adapter!=null){
			listView.setAdapter(null);
			adapter=null;
		}
		listView=null;
		jsonTask1=null;
		System.gc();
	}
	protected void onDestroy() {
		clear();
		super.onDestroy();
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:finish();
		break;
	}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			this.intent=new Intent(getApplication(),GonggaoConActivity.class);
			// List index is row position minus one, so row 1 maps to list.get(0). Row 0 gives
			// index -1, and the catch below prints the exception that get throws for it.
			this.intent.putExtra("value1", list.get(position-1).getUp1());
			this.intent.putExtra("value2", list.get(position-1).getUp2());
			this.intent.putExtra("value3", list.get(position-1).getUp3());
			this.intent.putExtra("value4", list.get(position-1).getUp4());
			this.intent.putExtra("value5", list.get(position-1).getUp5());
			this.intent.putExtra("value6", list.get(position-1).getUp6());
			this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GongGaoListActivity.this.startActivity(this.intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		

	}
	
}
