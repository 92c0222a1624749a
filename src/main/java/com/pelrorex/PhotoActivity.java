/*
 * Shows a swipeable gallery of images whose names come as one comma-separated string in the "list"
 * extra, with a position counter. onCreate turns each name into a full URL by prefixing
 * RandomUtil.imgUrl, Show binds the views, and setAdapter attaches PhotoListAdapter2. Each
 * selection change then updates the counter text.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrorex.Controls.MyGallery;
import com.pelrorex.baseadapter.PhotoListAdapter2;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity implements AdapterView.OnItemSelectedListener {
	private Intent intent           = null;
	private MyGallery gallery       = null;
	private List<listDate> list     = null;
	private PhotoListAdapter2 adapter = null;
	private String img = null;
	TextView textView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		list = new ArrayList<listDate>();
		intent = getIntent();
		// The extra must be present and non-empty; an empty string makes the substring call below
		// throw.
		img = intent.getStringExtra("list");
		String imgss = img.substring(img.length()-1,img.length());
		System.out.println("img："+imgss);
		if(imgss.equals(",")){
			img = img.substring(0, img.length()-1);
		}else{
			img = img+",";
			System.out.println("img："+img);
		}
		// Both ways of sending the extra give the same split, because String.split drops trailing
		// empty strings. For example, "a.jpg,b.jpg," becomes "a.jpg,b.jpg", and "a.jpg" becomes
		// "a.jpg,", which still splits to one name.
		String []imgs = img.split(",");
		for(int i=0;i<imgs.length;i++){
			listDate item = new listDate();
			item.setUp1(RandomUtil.imgUrl+imgs[i]);
			list.add(item);
		}
		Show();
	}

	private void Show(){
		textView = (TextView)findViewById(R.id.photo_size);
		gallery = (MyGallery)findViewById(R.id.photo_gallery);
		gallery.setOnItemSelectedListener(this);
		setAdapter();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
		// Positions start at 0, so the third of five images shows "3/5".
		textView.setText((position+1)+"/"+adapter.getCount());
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void setAdapter() {
		// The adapter is created once; on later calls it is only told that the data changed.
		if (adapter == null) {
			adapter = new PhotoListAdapter2(PhotoActivity.this,list,R.layout.farme_photo_text);
			gallery.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	private void clear(){
		intent              = null;
		if(list != null){
			list.clear();
			list = null;
		}
		if(adapter != null){
			gallery.setAdapter(null);
			adapter = null;
		}
		gallery             = null;
		System.gc();
	}
	@Override
	protected void onDestroy() {
		clear();
		PhotoActivity.this.finish();
		super.onDestroy();
	}
}
