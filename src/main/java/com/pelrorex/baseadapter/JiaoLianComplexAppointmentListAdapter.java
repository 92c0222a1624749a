/*
 * Lays out a coach's bookable hours as a grid over one listDate per day: getCount gives days times
 * 16 cells, and getView turns each cell position into a day and a row. Row 0 is drawn as the day's
 * header, and rows 1 to 15 as hour slots, each read from five fields. Tapping a slot calls the
 * MemberListener4 set through setMemberListener, so that listener must be set before any slot is
 * tapped. Cells are recycled, so every bind resets the text, colors, visibility and click
 * listener.
 */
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
import com.pelrorex.Interface.MemberListener4;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot grid of one coach: a column for each day (the grid has as many columns as days), the
 * date in the first row and the hours 9..23 below, each with its project, type, price and state.
 * A tapped hour goes to the MemberListener4 as (day, "project（type）", period, "HH:00-HH:00",
 * price, state); the period is the starting hour.
 */
public class JiaoLianComplexAppointmentListAdapter extends BaseAdapter {
	/**
	 * Holds one entry per day, and its size is also the number of grid columns, so adding or
	 * removing items changes the column count as well as the cell contents.
	 */
	public List<listDate> _Items = null;
	private Activity activity = null;
	private int mResource;
	private MemberListener4 memberListener;

	public JiaoLianComplexAppointmentListAdapter(Activity activity, List<listDate> items, int resource) {
		this.activity = activity;
		mResource = resource;
		if (items != null) {
			_Items = items;
		} else {
			_Items = new ArrayList<listDate>();
		}
	}

	public void setMemberListener(MemberListener4 memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public int getCount() {
		// One header row plus the 15 hours from 9 to 23, each repeated across every day; with 7
		// days that is 112 cells. An empty list gives 0, so getView is never asked for a cell.
		return _Items.size() * 16;
	}

	@Override
	public Object getItem(int position) {
		// Every cell of a column maps back to its day; with 7 days, position 9 returns item 2.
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
			holder.tv4 = (TextView) v.findViewById(R.id.tv4);
			holder.tv5 = (TextView) v.findViewById(R.id.tv5);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Rows run across the days: position / days is the row, position % days the day.
		final int pos = position % _Items.size();
		int row = position / _Items.size();
		listDate item = _Items.get(pos);
		TextView[] rest = { holder.tv2, holder.tv3, holder.tv4, holder.tv5 };
		if (row == 0) {
			holder.tv1.setText(item.getUp2() + "\n周" + RandomUtil.getWeek(item.getUp2()));
			holder.tv1.setTextColor(Color.WHITE);
			for (TextView t : rest) {
				t.setVisibility(View.GONE);
			}
			v.setBackgroundColor(Color.rgb(18, 109, 182));
			// Clears any slot listener this recycled view may still carry, so tapping the header
			// does nothing.
			v.setOnClickListener(null);
			return v;
		}
		// NAME, TYPES, FITPRICE, MEMBERPRICE and STATE of each hour, as the screen stored them
		// from up3 on.
		String[] hours = { item.getUp3(), item.getUp4(), item.getUp5(), item.getUp6(), item.getUp7(),
				item.getUp8(), item.getUp9(), item.getUp10(), item.getUp11(), item.getUp12(),
				item.getUp13(), item.getUp14(), item.getUp15(), item.getUp16(), item.getUp17(),
				item.getUp18(), item.getUp19(), item.getUp20(), item.getUp21(), item.getUp22(),
				item.getUp23(), item.getUp24(), item.getUp25(), item.getUp26(), item.getUp27(),
				item.getUp28(), item.getUp29(), item.getUp30(), item.getUp31(), item.getUp32(),
				item.getUp33(), item.getUp34(), item.getUp35(), item.getUp36(), item.getUp37(),
				item.getUp38(), item.getUp39(), item.getUp40(), item.getUp41(), item.getUp42(),
				item.getUp43(), item.getUp44(), item.getUp45(), item.getUp46(), item.getUp47(),
				item.getUp48(), item.getUp49(), item.getUp50(), item.getUp51(), item.getUp52(),
				item.getUp53(), item.getUp54(), item.getUp55(), item.getUp56(), item.getUp57(),
				item.getUp58(), item.getUp59(), item.getUp60(), item.getUp61(), item.getUp62(),
				item.getUp63(), item.getUp64(), item.getUp65(), item.getUp66(), item.getUp67(),
				item.getUp68(), item.getUp69(), item.getUp70(), item.getUp71(), item.getUp72(),
				item.getUp73(), item.getUp74(), item.getUp75(), item.getUp76(), item.getUp77() };
		// Each hour uses five consecutive entries: name, type, fit price, member price and state.
		// Row 15 (23:00) starts at 70 and ends at 74, the last element of the 75-entry array.
		int i = (row - 1) * 5;
		// Row 1 is 9:00. With 3 days, position 7 gives day 1, row 2, hour 10 and i = 5, so it
		// reads up8..up12 and times is "10:00-11:00".
		final int hour = row + 8;
		final String project = hours[i] + "（" + hours[i + 1] + "）";
		final String amount = hours[i + 2];
		final String state = hours[i + 4];
		final String times = String.format("%02d:00-%02d:00", hour, hour + 1);
		holder.tv1.setText(times);
		holder.tv1.setTextColor(Color.rgb(51, 51, 51));
		holder.tv2.setText(hours[i]);
		holder.tv3.setText(hours[i + 1]);
		// The shown amount is the entry at i + 2, placed after a ￥ sign.
		holder.tv4.setText("￥" + amount);
		holder.tv5.setText(state);
		for (TextView t : rest) {
			t.setVisibility(View.VISIBLE);
		}
		// The background follows the slot's state, as mapped by
		// ChangGuanComplexAppointmentListAdapter.color.
		v.setBackgroundColor(ChangGuanComplexAppointmentListAdapter.color(state));
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Passes the day index, not the row. The period argument is the starting hour as
				// text, for example "10".
				memberListener.onMemberSelected3(pos, project, hour + "", times, amount, state);
			}
		});
		return v;
	}

	/**
	 * Caches the five TextViews found on inflate, so recycled cells skip findViewById.
	 */
	public class ViewHolder {
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;
		TextView tv4 = null;
		TextView tv5 = null;
	}
}
