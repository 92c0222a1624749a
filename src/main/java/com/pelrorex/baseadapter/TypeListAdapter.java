package com.pelrorex.baseadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.ImageLoader;

import java.util.ArrayList;

/**
 * 场馆种类：图标（up3）与名称（up2）。
 */
public class TypeListAdapter extends BaseAdapter {
	private ArrayList<listDate> _Items;
	private Activity activity;
	private ImageLoader imageDownloader;
	private int mResource;

	public TypeListAdapter(Activity activity, ArrayList<listDate> list, int resource) {
		this.activity = activity;
		mResource = resource;
		imageDownloader = new ImageLoader(activity.getApplicationContext());
		_Items = list != null ? list : new ArrayList<listDate>();
	}

	@Override
	public int getCount() {
		return _Items.size();
	}

	@Override
	public Object getItem(int position) {
		return _Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(mResource, null);
		}
		imageDownloader.DisplayImage(_Items.get(position).getUp3(),
				(ImageView) convertView.findViewById(R.id.img));
		((TextView) convertView.findViewById(R.id.tv1)).setText(_Items.get(position).getUp2());
		return convertView;
	}
}
