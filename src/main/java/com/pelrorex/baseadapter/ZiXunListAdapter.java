/*
 * Renders listDate records into a row layout whose resource id the caller supplies, each row
 * showing a picture from getUp3, a title from getUp2, text from getUp4 and a time string from
 * getUp5. Pictures follow the same wifi rule as the other list adapter, but the getUp3 value is
 * handed to the ImageLoader as is, with no RandomUtil.imgUrl prefix.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.content.Context;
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

public class ZiXunListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;

	private Activity activity=null;
	public ImageLoader imageDownloader = null;
	/**
	 * Inflated for every new row; the layout must contain views with ids img, tv1, tv2 and tv3, or
	 * the holder fields stay null and binding throws.
	 */
	private int mResource;
	public ZiXunListAdapter(Activity activity,List<listDate> list,int resource) {
		this.activity=activity;
		this._Items=list;
		mResource=resource;
		imageDownloader=new ImageLoader(activity.getApplicationContext());
		// A null list becomes an empty ArrayList, so getCount returns 0.
		if (list != null)
			this._Items = list;
		else
			this._Items = new ArrayList<listDate>();
	}

	@Override
	public int getCount() {
		return _Items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return this._Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows cache their views in a ViewHolder set as the tag; recycled rows reuse it
		// without further lookups.
		if (convertView == null) {
			LayoutInflater layout = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView =layout.inflate(mResource, null);	
			holder = new ViewHolder();
			holder.img1 = (ImageView) convertView.findViewById(R.id.img);		
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		// Off wifi, the picture is hidden while the wifi-only setting is on ("1", the default)
		// and shown when it is off ("").
		if(RandomUtil.isWifi(activity).equals("yes")){
			holder.img1.setVisibility(View.VISIBLE);
			imageDownloader.DisplayImage(_Items.get(position).getUp3(), holder.img1);
		}
		else{
			if(!GetData.getWifi(activity).equals("")){
				holder.img1.setVisibility(View.GONE);
			}else{
				holder.img1.setVisibility(View.VISIBLE);
				imageDownloader.DisplayImage(_Items.get(position).getUp3(), holder.img1);
			}
		}
		
		holder.tv1.setText(_Items.get(position).getUp2());
		holder.tv2.setText(_Items.get(position).getUp4());
		// Every "T" in the string becomes a space, not only a date-time separator, so "10T30"
		// shows as "10 30".
		holder.tv3.setText(_Items.get(position).getUp5().replace("T", " "));
		
		return convertView;
	}
	
	
	public class ViewHolder {
		ImageView img1=null;
		ImageView img2=null;
		TextView tv1=null;
		TextView tv2=null;
		TextView tv3=null;
		TextView tv4=null;
	}

}
