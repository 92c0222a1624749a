/*
 * Binds each listDate item to a comment row: a masked user name from up5, an avatar from up4, a
 * time from up6, the comment text from up3 and a rating badge from up2. Rows are reused through a
 * ViewHolder kept in the view's tag, and a null list becomes an empty one. No exception is caught
 * here, so a bad item fails while the list is drawn.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.Controls.CircularImage;
import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPinglunListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	public ImageLoader imageDownloader = null;
	private Activity activity = null;
	private int mResource;

	public MyPinglunListAdapter(Activity activity, List<listDate> items,
			int resource) {
		this.activity = activity;
		_Items = items;
		mResource = resource;
		imageDownloader = new ImageLoader(activity.getApplicationContext());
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
			// The view with id img in the given layout must be a CircularImage, or this cast
			// throws.
			holder.img1 = (CircularImage) v.findViewById(R.id.img);
			holder.img2 = (ImageView) v.findViewById(R.id.img2);

			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);
			holder.tv3 = (TextView) v.findViewById(R.id.tv3);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// masked name: first three and from the eighth character on
		String xing = _Items.get(position).getUp5().substring(0, 3);
		String xing2 = _Items
				.get(position)
				.getUp5()
				.substring(7, _Items.get(position).getUp5().length());

		// Off wifi, the avatar is hidden while the wifi-only setting is on ("1", the default) and
		// shown when it is off (""). up4 is used as the full address with no imgUrl prefix.
		if (RandomUtil.isWifi(activity).equals("yes")) {
			// On wifi the address is requested even when up4 is empty; off wifi an empty up4 skips
			// the request.
			holder.img1.setVisibility(View.VISIBLE);
			imageDownloader.DisplayImage(_Items.get(position).getUp4(),
					holder.img1);
		} else {
			if (!GetData.getWifi(activity).equals("")) {
				holder.img1.setVisibility(View.GONE);
			} else {
				holder.img1.setVisibility(View.VISIBLE);
				if (!_Items.get(position).getUp4().equals("")) {
					imageDownloader.DisplayImage(_Items.get(position).getUp4(),
							holder.img1);
				}
			}
		}
		holder.tv1.setText(xing + "****" + xing2);
		// Turns a yyyy-MM-ddTHH:mm:ss time into "yyyy-MM-dd HH:mm:ss"; replace changes every "T"
		// in the text, not only the first.
		holder.tv2.setText(_Items.get(position).getUp6().replace("T", " "));
		holder.tv3.setText(_Items.get(position).getUp3());
		// Rating badge from up2: "0" to "5" give p0 to p5, and anything else, an empty string
		// included, gives p5, whereas the venue and coach lists map "" to p0.
		if (_Items.get(position).getUp2().equals("0")) {
			holder.img2.setBackgroundResource(R.drawable.p0);
		} else if (_Items.get(position).getUp2().equals("1")) {
			holder.img2.setBackgroundResource(R.drawable.p1);
		} else if (_Items.get(position).getUp2().equals("2")) {
			holder.img2.setBackgroundResource(R.drawable.p2);
		} else if (_Items.get(position).getUp2().equals("3")) {
			holder.img2.setBackgroundResource(R.drawable.p3);
		} else if (_Items.get(position).getUp2().equals("4")) {
			holder.img2.setBackgroundResource(R.drawable.p4);
		} else if (_Items.get(position).getUp2().equals("5")) {
			holder.img2.setBackgroundResource(R.drawable.p5);
		} else {
			holder.img2.setBackgroundResource(R.drawable.p5);
		}

		return v;
	}

	/**
	 * Caches a row's child views so reused rows skip findViewById.
	 */
	public class ViewHolder {
		CircularImage img1 = null;
		ImageView img2 = null;
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;

	}

}
