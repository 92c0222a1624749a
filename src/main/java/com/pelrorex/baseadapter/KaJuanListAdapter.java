/*
 * Binds each listDate item to a coupon row: up3 as its text, plus a colour, a background and an
 * expiry line chosen by whether up5 says the coupon is used. Rows are reused through a ViewHolder
 * in the view's tag, and both branches set the colours and background, so a used row's grey never
 * carries over to an unused one. A null list becomes an empty one.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

public class KaJuanListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	private Activity activity = null;
	private int mResource;

	public KaJuanListAdapter(Activity activity, List<listDate> items,
			int resource) {
		this.activity = activity;
		_Items = items;
		mResource = resource;
		if (items != null) {
			_Items = items;
		} else {
			_Items = new ArrayList<listDate>();
		}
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
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		// if convertView is null, means there's no reusable view.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResource, null);

			holder = new ViewHolder();
			holder.layout = (RelativeLayout) v.findViewById(R.id.ll);
			// The holder names do not match the layout ids: tv1 is tt1, tv2 is tv1 and tv3 is tv2.
			// tv1 keeps the layout's text, and only its colour changes.
			holder.tv1 = (TextView) v.findViewById(R.id.tt1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv1);
			holder.tv3 = (TextView) v.findViewById(R.id.tv2);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Keeps the part of up4 before the first "T", so yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd.
		// An empty up4 gives an empty expiry[0].
		String expiry[] = _Items.get(position).getUp4().split("T");
		holder.tv2.setText(_Items.get(position).getUp3());
		// Only the exact text "已使用" marks a used coupon; it greys both text views and shows "已使用"
		// in place of a date.
		if (_Items.get(position).getUp5().equals("已使用")) {
			holder.tv1.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			holder.tv2.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			holder.tv3.setText("有效期至：" + "已使用");
			holder.layout.setBackgroundResource(R.drawable.kajuan_img2);
		} else {
			holder.tv1.setTextColor(Color.rgb(0, 0xb2, 0xec));
			holder.tv2.setTextColor(Color.rgb(0, 0xb2, 0xec));
			holder.tv3.setText("有效期至：" + expiry[0]);
			holder.layout.setBackgroundResource(R.drawable.kajuan_img);

		}

		return v;
	}

	public class ViewHolder {
		RelativeLayout layout = null;
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;

	}

}
