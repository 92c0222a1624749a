/*
 * Reuses PhotoListAdapter's row and image loading, but reads the image from up3 and, after the
 * parent has bound the row, fills tv1 with the item's up2.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;

/**
 * 场馆种类：图标（up3）与名称（up2）；图标的行同PhotoListAdapter。
 */
public class TypeListAdapter extends PhotoListAdapter {

	public TypeListAdapter(Activity activity, ArrayList<listDate> list, int resource) {
		super(activity, list, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv1)).setText(((listDate) getItem(position)).getUp2());
		return view;
	}

	@Override
	protected String imageUrl(listDate item) {
		return item.getUp3();
	}
}
