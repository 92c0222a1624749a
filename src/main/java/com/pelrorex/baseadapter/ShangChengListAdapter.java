/*
 * Binds a product row with an image, a title from up2 and a second line from the subtitle hook,
 * which ZiXunVideoListAdapter overrides. Rows are inflated once and reuse a ViewHolder through the
 * view tag. The image is loaded only on wifi or when no wifi-only setting is stored; otherwise it
 * is hidden.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品列表：图片、名称、简介。
 */
public class ShangChengListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	private Activity activity = null;
	private ImageLoader imageDownloader = null;
	private int mResource;

	public ShangChengListAdapter(Activity activity, List<listDate> list, int resource) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(mResource, null);
			holder = new ViewHolder();
			holder.img1 = (ImageView) convertView.findViewById(R.id.img);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 非wifi下开启了"仅wifi"（getWifi 非空）就不显示图片
		if (RandomUtil.isWifi(activity).equals("yes") || GetData.getWifi(activity).equals("")) {
			// Set back to VISIBLE because a recycled row may have been hidden by the else branch.
			holder.img1.setVisibility(View.VISIBLE);
			imageDownloader.DisplayImage(_Items.get(position).getUp3(), holder.img1);
		} else {
			holder.img1.setVisibility(View.GONE);
		}
		holder.tv1.setText(_Items.get(position).getUp2());
		// Goes through subtitle, so a subclass can replace only this line while keeping the rest
		// of the row.
		holder.tv2.setText(subtitle(_Items.get(position)));
		return convertView;
	}

	/** The second line: the product's introduction. */
	protected String subtitle(listDate item) {
		return item.getUp4();
	}

	/**
	 * Holds the three views found on first inflate, attached to the row through setTag.
	 */
	class ViewHolder {
		ImageView img1;
		TextView tv1, tv2;
	}
}
