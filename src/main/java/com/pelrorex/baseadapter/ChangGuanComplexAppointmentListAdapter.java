package com.pelrorex.baseadapter;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.Interface.MemberListener3;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot grid of one venue day: a column for each court (the grid has as many columns as
 * courts), its name in the first row and the hours 9..23 below, each with its price and state. A
 * tapped hour goes to the MemberListener3 as (court, price, period, "HH:00-HH:00", state); the
 * period is the starting hour.
 */
public class ChangGuanComplexAppointmentListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	private Activity activity = null;
	private int mResource;
	private MemberListener3 memberListener;

	public ChangGuanComplexAppointmentListAdapter(Activity activity, List<listDate> items, int resource) {
		this.activity = activity;
		mResource = resource;
		if (items != null) {
			_Items = items;
		} else {
			_Items = new ArrayList<listDate>();
		}
	}

	public void setMemberListener(MemberListener3 memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public int getCount() {
		return _Items.size() * 16;
	}

	@Override
	public Object getItem(int position) {
		return _Items.get(position % _Items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResource, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);
			holder.tv3 = (TextView) v.findViewById(R.id.tv3);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Rows run across the courts: position / courts is the row, position % courts the court.
		final int pos = position % _Items.size();
		int row = position / _Items.size();
		listDate item = _Items.get(pos);
		if (row == 0) {
			holder.tv1.setText(item.getUp2());
			holder.tv1.setTextColor(Color.WHITE);
			holder.tv2.setVisibility(View.GONE);
			holder.tv3.setVisibility(View.GONE);
			v.setBackgroundColor(Color.rgb(18, 109, 182));
			v.setOnClickListener(null);
			return v;
		}
		// FITPRICE, MEMBERPRICE and STATE of each hour, as the screen stored them from up4 on.
		String[] hours = { item.getUp4(), item.getUp5(), item.getUp6(), item.getUp7(), item.getUp8(),
				item.getUp9(), item.getUp10(), item.getUp11(), item.getUp12(), item.getUp13(),
				item.getUp14(), item.getUp15(), item.getUp16(), item.getUp17(), item.getUp18(),
				item.getUp19(), item.getUp20(), item.getUp21(), item.getUp22(), item.getUp23(),
				item.getUp24(), item.getUp25(), item.getUp26(), item.getUp27(), item.getUp28(),
				item.getUp29(), item.getUp30(), item.getUp31(), item.getUp32(), item.getUp33(),
				item.getUp34(), item.getUp35(), item.getUp36(), item.getUp37(), item.getUp38(),
				item.getUp39(), item.getUp40(), item.getUp41(), item.getUp42(), item.getUp43(),
				item.getUp44(), item.getUp45(), item.getUp46(), item.getUp47(), item.getUp48() };
		final int hour = row + 8;
		final String amount = hours[(row - 1) * 3];
		final String state = hours[(row - 1) * 3 + 2];
		final String times = String.format("%02d:00-%02d:00", hour, hour + 1);
		holder.tv1.setText(times);
		holder.tv1.setTextColor(Color.rgb(51, 51, 51));
		holder.tv2.setText("￥" + amount);
		holder.tv3.setText(state);
		holder.tv2.setVisibility(View.VISIBLE);
		holder.tv3.setVisibility(View.VISIBLE);
		v.setBackgroundColor(color(state));
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				memberListener.onMemberSelected3(pos, amount, hour + "", times, state);
			}
		});
		return v;
	}

	/** The background of a slot: green while free, grey while busy, red once booked. */
	static int color(String state) {
		if (state.equals("空闲")) {
			return Color.rgb(226, 244, 226);
		}
		return state.equals("忙碌") ? Color.rgb(221, 221, 221) : Color.rgb(248, 215, 218);
	}

	public class ViewHolder {
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;
	}
}
