/*
 * Binds each listDate item to a coach row with an avatar, a name, a certification badge, a price
 * and a rating badge. Rows are inflated once and reused through a ViewHolder stored in the view's
 * tag, so each field is set anew for every coach. A null item list becomes an empty one. No
 * exception is caught around the row here, so an error while binding reaches the list view.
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

public class JiaoLianListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	public ImageLoader imageDownloader = null;
	private Activity activity = null;
	private int mResource;

	public JiaoLianListAdapter(Activity activity, List<listDate> items,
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
			holder.img1 = (CircularImage) v.findViewById(R.id.img);// 教练头像
			holder.img2 = (ImageView) v.findViewById(R.id.img2);
			holder.img3 = (ImageView) v.findViewById(R.id.img3);
			
			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A reused row drops the last coach's avatar, so a coach without one shows the layout's.
		holder.img1.setImageResource(R.drawable.headimg);
		// On wifi the avatar always shows and loads up3 appended to RandomUtil.imgUrl when up3 is
		// non-empty. Off wifi it is hidden while the stored wifi setting is non-empty, and it is
		// loaded the same way when that setting is empty.
		if (RandomUtil.isWifi(activity).equals("yes")) {
			holder.img1.setVisibility(View.VISIBLE);
			if (!_Items.get(position).getUp3().equals("")) {
				imageDownloader.DisplayImage(RandomUtil.imgUrl
						+ _Items.get(position).getUp3(), holder.img1);
			}
		} else {
			if (!GetData.getWifi(activity).equals("")) {
				holder.img1.setVisibility(View.GONE);
			} else {
				holder.img1.setVisibility(View.VISIBLE);
				if (!_Items.get(position).getUp3().equals("")) {
					imageDownloader.DisplayImage(RandomUtil.imgUrl
							+ _Items.get(position).getUp3(), holder.img1);
				}
			}
		}
		holder.tv1.setText(_Items.get(position).getUp2());
		// Any up7 other than exactly "未认证" counts as certified, an empty string included.
		if(!_Items.get(position).getUp7().equals("未认证")){
			holder.img3.setBackgroundResource(R.drawable.yirenzheng);
		}else{
			holder.img3.setBackgroundResource(R.drawable.weirenzheng);
		}
		holder.tv2.setText("￥"+_Items.get(position).getUp15());
		// Rating badge from up6: "" and "0" give p0, "1" to "5" give p1 to p5, and anything else
		// gives p5, so "7" shows p5.
		if (_Items.get(position).getUp6().equals("")) {
			holder.img2.setBackgroundResource(R.drawable.p0);
		} else if (_Items.get(position).getUp6().equals("0")) {
			holder.img2.setBackgroundResource(R.drawable.p0);
		} else if (_Items.get(position).getUp6().equals("1")) {
			holder.img2.setBackgroundResource(R.drawable.p1);
		} else if (_Items.get(position).getUp6().equals("2")) {
			holder.img2.setBackgroundResource(R.drawable.p2);
		} else if (_Items.get(position).getUp6().equals("3")) {
			holder.img2.setBackgroundResource(R.drawable.p3);
		} else if (_Items.get(position).getUp6().equals("4")) {
			holder.img2.setBackgroundResource(R.drawable.p4);
		} else if (_Items.get(position).getUp6().equals("5")) {
			holder.img2.setBackgroundResource(R.drawable.p5);
		} else {
			holder.img2.setBackgroundResource(R.drawable.p5);
		}
		return v;
	}

	/**
	 * Holds the avatar, the two badges and the text views, looked up once for each inflated row.
	 */
	public class ViewHolder {
		CircularImage img1 = null;
		ImageView img2 = null;
		ImageView img3 = null;
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;
		TextView tv4 = null;

	}
}
