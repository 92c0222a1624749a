/*
 * Adapts a list of listDate rows to announcement items. Each row fills tv1 with up2, tv2 with up6
 * and tv3 with up4. A recycled view is filled again rather than inflated anew.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;

import java.util.List;

/**
 * 平台公告列表：标题、简介、时间。
 */
public class GongGaoListAdapter extends BaseAdapter {

	private Activity activity = null;
	private List<listDate> _Items = null;
	private int mResource;

	public GongGaoListAdapter(Activity activity, List<listDate> list, int resource) {
		this.activity = activity;
		// The list is kept by reference, so the caller's later changes appear once the adapter is
		// told the data has changed. A null list would make getCount throw.
		this._Items = list;
		mResource = resource;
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
			// Inflated without a parent, so the layout params of the item's root element are not
			// applied.
			convertView = activity.getLayoutInflater().inflate(mResource, null);
		}
		((TextView) convertView.findViewById(R.id.tv1)).setText(_Items.get(position).getUp2());
		((TextView) convertView.findViewById(R.id.tv2)).setText(_Items.get(position).getUp6());
		((TextView) convertView.findViewById(R.id.tv3)).setText(_Items.get(position).getUp4());
		return convertView;
	}
}
