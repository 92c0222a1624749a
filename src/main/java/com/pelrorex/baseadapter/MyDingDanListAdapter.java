/*
 * Binds one order per row of the user's order list: image, name, order number, time, place or
 * course, amount and state, with a pay button shown only for unpaid orders. The button hands the
 * row position to the MemberListener from setMemberListener, which must be set before the button
 * is tapped. The optional Type given at construction decides the place/course label for the whole
 * list; without it, each row's own up4 decides.
 */
package com.pelrorex.baseadapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.R;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表：图片、名称、订单号、时间、场地（教练订单为课程）、金额和状态。未付款的订单有
 * 付款按钮，点击后把该行的序号交给MemberListener。Type为"0"场馆、"1"教练；不传时按每行的TYPES。
 */
public class MyDingDanListAdapter extends BaseAdapter {
	public List<listDate> _Items = null;
	private Activity activity = null;
	private int mResource;
	/**
	 * "1" labels every row as a course, null defers to each row's up4, and any other value labels
	 * every row as a place.
	 */
	private String Type = null;
	private ImageLoader imageLoader = null;
	private MemberListener memberListener;

	public MyDingDanListAdapter(Activity activity, List<listDate> items, int resource) {
		this(activity, items, resource, null);
	}

	public MyDingDanListAdapter(Activity activity, List<listDate> items, int resource, String Type) {
		this.activity = activity;
		mResource = resource;
		this.Type = Type;
		imageLoader = new ImageLoader(activity.getApplicationContext());
		if (items != null) {
			_Items = items;
		} else {
			_Items = new ArrayList<listDate>();
		}
	}

	public void setMemberListener(MemberListener memberListener) {
		this.memberListener = memberListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResource, null);
			holder = new ViewHolder();
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);
			holder.tv3 = (TextView) v.findViewById(R.id.tv3);
			holder.tv4 = (TextView) v.findViewById(R.id.tv4);
			holder.tv5 = (TextView) v.findViewById(R.id.tv5);
			holder.tv6 = (TextView) v.findViewById(R.id.tv6);
			holder.bt = (Button) v.findViewById(R.id.bt);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		listDate item = _Items.get(position);
		imageLoader.DisplayImage(item.getUp3(), holder.img);
		holder.tv1.setText(item.getUp2());
		holder.tv2.setText("订单号：" + item.getUp5());
		holder.tv3.setText("时间：" + item.getUp7());
		// && binds tighter than ||, so this reads: Type is "1", or Type is null and the row's up4
		// is "1". For example, Type "0" shows 场地 even when up4 is "1".
		if ("1".equals(Type) || Type == null && "1".equals(item.getUp4())) {
			holder.tv4.setText("课程：" + item.getUp8());
		} else {
			holder.tv4.setText("场地：" + item.getUp8());
		}
		holder.tv5.setText("￥" + item.getUp6());
		holder.tv6.setText(item.getUp12());
		// Set on every bind because rows are recycled. The state text must equal 未付款 exactly to
		// show the button, and up12 must not be null, since equals is called on it.
		holder.bt.setVisibility(item.getUp12().equals("未付款") ? View.VISIBLE : View.GONE);
		// Set again on each bind, so a recycled button reports the position it now shows.
		holder.bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				memberListener.onMemberSelected(position);
			}
		});
		return v;
	}

	public class ViewHolder {
		ImageView img = null;
		TextView tv1 = null, tv2 = null, tv3 = null, tv4 = null, tv5 = null, tv6 = null;
		Button bt = null;
	}
}
