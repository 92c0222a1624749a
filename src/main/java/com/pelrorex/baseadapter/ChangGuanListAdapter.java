/*
 * Binds each listDate item to a venue row showing a picture, a name, a distance from the position
 * GetData returns, a current and a struck-through original price, and a rating badge. Rows are
 * inflated once and reused through a ViewHolder kept in the view's tag, so every field is set anew
 * for each item. Pictures load through ImageLoader only on wifi or when the stored wifi setting is
 * empty; otherwise the picture is hidden. A null item list is replaced with an empty one, so
 * getCount returns zero.
 */
package com.pelrorex.baseadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.graphics.Paint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class ChangGuanListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so changes to it show after notifyDataSetChanged.
	 */
	public List<listDate> _Items = null;
	public ImageLoader imageDownloader = null;
	private Activity activity = null;
	private int mResource;

	public ChangGuanListAdapter(Activity activity, List<listDate> items,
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

		// returned unchanged when building the row fails
		View view = parent;
		// An exception anywhere else in the row, such as a missing holder view, is printed, and
		// parent is returned in place of the row.
		try{
		View v = convertView;
		ViewHolder holder;
		// if convertView is null, means there's no reusable view.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResource, null);

			holder = new ViewHolder();
			holder.img3 = (ImageView) v.findViewById(R.id.img);
			holder.img2 = (ImageView) v.findViewById(R.id.img2);

			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);
			holder.tv3 = (TextView) v.findViewById(R.id.tv3);
			// 原价啊
			holder.tv4 = (TextView) v.findViewById(R.id.tv4);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A reused row drops the last item's picture, so an item without one shows none.
		holder.img3.setImageDrawable(null);
		if (RandomUtil.isWifi(activity).equals("yes")) {
			holder.img3.setVisibility(View.VISIBLE);
			if(!_Items.get(position).getUp4().equals("")){
				// Only the first comma-separated entry of up4 is loaded, appended to
				// RandomUtil.imgUrl; with "a.jpg,b.jpg" only a.jpg is requested.
				String imgstr[]=_Items.get(position).getUp4().split(",");
				System.out.println(imgstr[0]);
				imageDownloader.DisplayImage(RandomUtil.imgUrl+ imgstr[0],
						holder.img3);
			}
		} else {
			System.out.println("GetData.getWifi(activity):::"+GetData.getWifi(activity));
			// Off wifi, a non-empty stored wifi setting hides the picture, and an empty one loads
			// it the same way as on wifi.
			if (!GetData.getWifi(activity).equals("")) {
				holder.img3.setVisibility(View.GONE);
			} else {
				holder.img3.setVisibility(View.VISIBLE);
				if(!_Items.get(position).getUp4().equals("")){
					String imgstr[]=_Items.get(position).getUp4().split(",");
					System.out.println(imgstr[0]);
					imageDownloader.DisplayImage(RandomUtil.imgUrl+imgstr[0],
							holder.img3);
				}
			}
		}
		holder.tv1.setText(_Items.get(position).getUp2());
		// This up5 text is always replaced below by a distance, either computed or the "[0.1km]"
		// text.
		holder.tv2.setText(_Items.get(position).getUp5());
		if(!_Items.get(position).getUp14().equals("")){
			// up14 must be "lat,long" with two parseable numbers, and the distance is measured from
			// GetData.getLat/getLong; when either doesn't parse, the row shows as one without
			// coordinates.
			try{
			String lat[] = _Items.get(position).getUp14().split(",");
			String values = RandomUtil.GetDistance(new Double(GetData.getLat(activity)).doubleValue(), new Double(GetData.getLong(activity)).doubleValue(), new Double(lat[0]).doubleValue(), new Double(lat[1]).doubleValue());
			// Rounds to whole kilometres with DecimalFormat's half-even rounding, so "3.6" gives 4
			// and "2.5" gives 2. A result of 0, as from "0.4", is raised to 1, so a near venue
			// shows "[1km]" rather than "[0km]".
			DecimalFormat df = new DecimalFormat("0");
			Double number = new Double(values);
			int valuess = Integer.parseInt(df.format(number.doubleValue()));
			if(valuess==0){
				valuess=1;
			}
			holder.tv2.setText("["+valuess+"km]");
			}catch(Exception e){
				holder.tv2.setText("[0.1km]");
			}
		}else{
			holder.tv2.setText("[0.1km]");
		}
		// tv3 shows up17 and tv4 shows up16, both after the yuan sign, with tv4 drawn struck
		// through.
		holder.tv3.setText("￥"+_Items.get(position).getUp17());
		holder.tv4.setText("￥"+_Items.get(position).getUp16());
		holder.tv4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		// Rating badge from up6: "" and "0" give p0, "1" to "5" give p1 to p5, and any other value
		// also gives p5.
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
		view = v;
		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Caches a row's child views so reused rows skip findViewById; the ids are looked up only when
	 * a row is inflated.
	 */
	public class ViewHolder {
		ImageView img3 = null;
		ImageView img2 = null;
	
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;
		TextView tv4 = null;

	}

}
