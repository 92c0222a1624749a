/*
 * Shows one image per row, loaded by ImageLoader from the address that imageUrl picks. Subclasses
 * change only that choice or add to getView.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表（轮播图、相册）：每项一张图片（up1 为完整地址）。
 */
public class PhotoListAdapter extends BaseAdapter {
	private List<listDate> _Items;
	private Activity activity;
	private ImageLoader imageDownloader;
	private int mResource;

	public PhotoListAdapter(Activity activity, List<listDate> list, int resource) {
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
			// Inflated against parent without attaching, so the row takes its layout params from
			// the parent. No holder is kept, so img is looked up on each bind.
			convertView = LayoutInflater.from(activity).inflate(mResource, parent, false);
		}
		imageDownloader.DisplayImage(imageUrl(_Items.get(position)),
				(ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}

	/** The picture of an item: its full address in up1. */
	protected String imageUrl(listDate item) {
		// Subclasses override this hook; TypeListAdapter reads up3 instead.
		return item.getUp1();
	}
}
