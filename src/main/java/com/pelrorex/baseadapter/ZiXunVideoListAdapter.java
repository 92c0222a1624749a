/*
 * Keeps ShangChengListAdapter's row and swaps only the second line for the time in up5, with every
 * T replaced by a space, so a value written as dateTtime reads as date time.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;

import com.pelrorex.entity.listDate;

import java.util.List;

/**
 * 视频/直播列表：图片、标题、时间；行同ShangChengListAdapter，标题下为时间。
 */
public class ZiXunVideoListAdapter extends ShangChengListAdapter {

	public ZiXunVideoListAdapter(Activity activity, List<listDate> list, int resource) {
		super(activity, list, resource);
	}

	@Override
	protected String subtitle(listDate item) {
		return item.getUp5().replace("T", " ");
	}
}
