/*
 * Renders a list of listDate records as rows in one of two layouts, chosen once by the type string
 * given to the constructor. Type "0" rows show a picture, a title, a distance, a current price and
 * a struck-through second price; every other type shows a circular picture, a title, a badge
 * picked by getUp7 and one price. Both kinds load pictures through the shared ImageLoader only
 * when RandomUtil.isWifi says "yes" or the "wifi" preference read by GetData is empty. Both set
 * img2's background from getUp6. getView catches any exception, prints it and returns the row as
 * far as it got.
 */
package com.pelrorex.baseadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShouCangListAdapter extends BaseAdapter {
	/**
	 * After the constructor this list is never null; a null argument is replaced by an empty
	 * ArrayList, so getCount returns 0 instead of throwing.
	 */
	public List<listDate> _Items = null;

	private Activity activity=null;
	/**
	 * Compared with equals("0") in getView both when inflating and when binding, so it must not be
	 * null.
	 */
	private String type="";
	public ImageLoader imageDownloader = null;
	public ShouCangListAdapter(Activity activity,List<listDate> list,String type) {
		this.activity=activity;
		this._Items=list;
		this.type=type;
		imageDownloader=new ImageLoader(activity.getApplicationContext());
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

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try
		{
			// Because type is fixed per adapter, a recycled row always has the layout and holder
			// fields this adapter expects; new rows cache their views in a ViewHolder stored as
			// the tag.
			if (convertView == null) {
				LayoutInflater layout = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(type.equals("0")){							
					convertView =layout.inflate(R.layout.farme_changguan_item, null);	
					holder = new ViewHolder();
					holder.img3 = (ImageView) convertView.findViewById(R.id.img);
					holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
					holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
					holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
					holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
					holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				}
				else{
					convertView =layout.inflate(R.layout.farme_jiaolian_item, null);	
					holder = new ViewHolder();
					holder.img1 = (CircularImage) convertView.findViewById(R.id.img);
					holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
					holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
					holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
					holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			
			if(type.equals("0")){
				// On wifi the picture is always shown; off wifi it is hidden while the "wifi"
				// preference is non-empty (its default is "1") and shown only when it is "".
				if(RandomUtil.isWifi(activity).equals("yes")){
					holder.img3.setVisibility(View.VISIBLE);
					if(!_Items.get(position).getUp4().equals("")){
						// getUp4 may hold several comma-separated names; only the first is loaded,
						// appended to RandomUtil.imgUrl, so "a.jpg,b.jpg" loads imgUrl + "a.jpg".
						String[] url=_Items.get(position).getUp4().split(",");
						System.out.println(url[0]);
						imageDownloader.DisplayImage(RandomUtil.imgUrl+url[0], holder.img3);
					}
				}
				else{
					if(!GetData.getWifi(activity).equals("")){
						holder.img3.setVisibility(View.GONE);
					}else{
						holder.img3.setVisibility(View.VISIBLE);
						if(!_Items.get(position).getUp4().equals("")){
							String[] url=_Items.get(position).getUp4().split(",");
							System.out.println(url[0]);
							imageDownloader.DisplayImage(RandomUtil.imgUrl+url[0], holder.img3);
						}
					}
				}
				
				holder.tv1.setText(_Items.get(position).getUp2());
				holder.tv2.setText(_Items.get(position).getUp5());
				
				// getUp14 is read as "lat,long" and measured against the stored Lat and Long
				// preferences; DecimalFormat "0" rounds to a whole number, so 2.6 becomes 3 and
				// 0.4 becomes 0, which is then shown as 1. If a preference is empty, new
				// Double("") throws, the catch below runs and tv2 keeps the getUp5 text set above.
				if(!_Items.get(position).getUp14().equals("")){
					String[] Lat=_Items.get(position).getUp14().split(",");
					DecimalFormat df2 = new DecimalFormat("0");
					int km=Integer.parseInt(df2.format(new Double(RandomUtil.GetDistance(new Double(GetData.getLat(activity)),new Double(GetData.getLong(activity)),new Double(Lat[0]),new Double(Lat[1]))).doubleValue()));
					if(km==0){
						km=1;
					}
					holder.tv2.setText("["+km+"km]");
				}
				else{
					// Rows without coordinates show this fixed text instead of a computed
					// distance.
					holder.tv2.setText("[0.1km]");
				}
				
				holder.tv3.setText("￥"+_Items.get(position).getUp17());
				holder.tv4.setText("￥"+_Items.get(position).getUp16());
				// The strike-through bit is ORed into the existing paint flags so other flags are
				// kept.
				holder.tv4.getPaint().setFlags(holder.tv4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else{
				if(RandomUtil.isWifi(activity).equals("yes")){
					
					holder.img1.setVisibility(View.VISIBLE);
					if(!_Items.get(position).getUp3().equals("")){
						imageDownloader.DisplayImage(RandomUtil.imgUrl+_Items.get(position).getUp3(), holder.img1);
					}
				}
				else{
					if(!GetData.getWifi(activity).equals("")){
						holder.img1.setVisibility(View.GONE);
					}else{
						holder.img1.setVisibility(View.VISIBLE);
						if(!_Items.get(position).getUp3().equals("")){
							imageDownloader.DisplayImage(RandomUtil.imgUrl+_Items.get(position).getUp3(), holder.img1);
						}
					}
				}		
				
				holder.tv1.setText(_Items.get(position).getUp2());
				// Any value other than that exact string, including an empty one, selects the
				// yirenzheng badge.
				if(!_Items.get(position).getUp7().equals("未认证")){
					holder.img3.setBackgroundResource(R.drawable.yirenzheng);
				}
				else{
					holder.img3.setBackgroundResource(R.drawable.weirenzheng);
				}
				
				holder.tv2.setText("￥"+_Items.get(position).getUp15());
			}
			
			// "" and "0" map to p0, "1" to "5" to the matching drawable, and any other value falls
			// back to p5, so "7" shows p5.
			if(_Items.get(position).getUp6().equals("")){
				holder.img2.setBackgroundResource(R.drawable.p0);
			}
			else if(_Items.get(position).getUp6().equals("0")){
				holder.img2.setBackgroundResource(R.drawable.p0);
			}
			else if(_Items.get(position).getUp6().equals("1")){
				holder.img2.setBackgroundResource(R.drawable.p1);
			}
			else if(_Items.get(position).getUp6().equals("2")){
				holder.img2.setBackgroundResource(R.drawable.p2);
			}
			else if(_Items.get(position).getUp6().equals("3")){
				holder.img2.setBackgroundResource(R.drawable.p3);
			}
			
			else if(_Items.get(position).getUp6().equals("4")){
				holder.img2.setBackgroundResource(R.drawable.p4);
			}else if(_Items.get(position).getUp6().equals("5")){
				holder.img2.setBackgroundResource(R.drawable.p5);
			}
			else {
				holder.img2.setBackgroundResource(R.drawable.p5);
			}
			
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}	
	
	/**
	 * Type "0" rows fill img2, img3 and tv1 to tv4; other rows fill img1, img2, img3, tv1 and tv2.
	 */
	public class ViewHolder {
		CircularImage img1=null;
		ImageView img3=null;
		ImageView img2=null;
		ImageView img4=null;
		TextView tv1=null;
		TextView tv2=null;
		TextView tv3=null;
		TextView tv4=null;
	}

}
