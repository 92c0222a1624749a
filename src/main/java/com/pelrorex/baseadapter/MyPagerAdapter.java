package com.pelrorex.baseadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrorex.Interface.MemberListener;

import java.util.ArrayList;

/**
 * Endless carousel. The count is Integer.MAX_VALUE, and each position wraps onto the image list
 * with position % size.
 */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> _imageList;
	private MemberListener memberListener;

	public void setMemberListener(MemberListener memberListener) {
		this.memberListener = memberListener;
	}

	public MyPagerAdapter(ArrayList<ImageView> imageList) {
		_imageList = imageList;
	}

	@Override
	public int getCount() {

		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		try {

			// An empty list divides by zero here, and null is returned from the catch. Every
			// position that maps to the same index reuses one ImageView: with fewer than three
			// pictures a neighbouring page may hold it, and it moves to this page.
			ImageView v = _imageList.get(position % _imageList.size());
			final int pos = position;
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// memberListener must be set before the first click. It reports the list
					// index, so position 7 with 3 images reports 1.
					memberListener.onMemberSelected(pos % _imageList.size());
				}

			});

			container.removeView(v);
			container.addView(_imageList.get(position % _imageList.size()));

			return _imageList.get(position % _imageList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With fewer than three pictures another page may show this ImageView (instantiateItem
		// moves it), so it stays; the pager drops its views when its adapter changes.
		if (_imageList.size() > 2)
		container.removeView((View) object);

	}
}
