package com.pelrorex.baseadapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.ImageLoader;

import java.util.List;

/**
 * The pictures of PhotoActivity's gallery, one a page: up1 is the picture's whole address.
 */
public class PhotoListAdapter2 extends BaseAdapter {
	public List<listDate> _Items = null;
	public ImageLoader imageDownloader = null;
	private Activity activity = null;
	private int mResource;

	public PhotoListAdapter2(Activity activity, List<listDate> items, int resource) {
		this.activity = activity;
		_Items = items;
		mResource = resource;
		imageDownloader = new ImageLoader(activity.getApplicationContext());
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
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResource, parent, false);
		}
		imageDownloader.DisplayImage(_Items.get(position).getUp1(),
				(ImageView) v.findViewById(R.id.img));
		return v;
	}
}
