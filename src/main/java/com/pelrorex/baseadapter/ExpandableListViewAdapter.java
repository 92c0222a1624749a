/*
 * Adapts cities and their districts to an ExpandableListView. group holds "IDKEY,NAMES" strings
 * and gridViewChild holds each city's district names at the same index. Both public arrays must be
 * set before the list asks for counts, because getGroupCount reads group.length directly. Each
 * city has at most one child row, a three-column grid of its districts, and a tap on a district
 * sends its name to the MemberListener2.
 */
package com.pelrorex.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrorex.Interface.MemberListener2;
import com.pelrorex.R;

/**
 * 区域选择：组为城市（"IDKEY,NAMES"，显示名称），展开后其下的区以网格列出，点一格即选中该区。
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	public String[] group;
	public String[][] gridViewChild;
	private Context context;
	private MemberListener2 memberListener;

	public ExpandableListViewAdapter(Context context) {
		this.context = context;
	}

	public void setMemberListener(MemberListener2 memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The whole grid is the single child, so a city with districts has one child and a city
		// with an empty array has none, and expands to nothing.
		return gridViewChild[groupPosition].length > 0 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the city's whole name array whatever childPosition is, because only one child
		// exists.
		return gridViewChild[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.farme_area_group, parent, false);
		}
		String name = group[groupPosition];
		((TextView) convertView).setText(name.substring(name.indexOf(',') + 1));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// 网格在列表中要全部展开显示
		GridView grid = new GridView(context) {
			// A huge AT_MOST height makes the grid measure every row, so it is as tall as its
			// content inside the list. Integer.MAX_VALUE >> 2 keeps the size within the bits a
			// MeasureSpec leaves below its mode.
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
			}
		};
		// A new grid is built on each call and convertView is not reused, so each expand rebuilds
		// the grid.
		grid.setNumColumns(3);
		final String[] names = gridViewChild[groupPosition];
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.farme_area_item,
				R.id.channel_group_name, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the district's display name, the same string shown in the cell.
				memberListener.onMemberSelected2(names[position]);
			}
		});
		return grid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves as selectable.
		return true;
	}
}
