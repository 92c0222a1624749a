package com.pelrorex.baseadapter;

import android.app.Activity;

import com.pelrorex.entity.listDate;

import java.util.List;

/**
 * The pictures of PhotoActivity's gallery, one a page: the same rows as PhotoListAdapter.
 */
public class PhotoListAdapter2 extends PhotoListAdapter {

	public PhotoListAdapter2(Activity activity, List<listDate> items, int resource) {
		super(activity, items, resource);
	}
}
