/*
 * Runs the account tab: it binds the page's rows in onCreateView, registers itself as their click
 * listener in onActivityCreated, and routes each tap to another screen. Most rows first check the
 * stored profile string from GetData, where an empty string means nobody is logged in and the tap
 * opens LoginActivity instead. onResume fills in the nickname and avatar from that string, then
 * starts a JsonTask1 request. Its callback compares the returned time value with the stored one to
 * show or hide the img3 badge. The share row builds and shows a share dialog with fixed content.
 */
package com.pelrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.pelrorex.Controls.CircleImageView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.LocationService;
import com.pelrorex.util.RandomUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFragment extends Fragment implements View.OnClickListener,DataDownloadListListener1{
	
	private RelativeLayout couponLayout, orderLayout,
			favoriteLayout, feedbackLayout, aboutLayout,
			noticeLayout, shareLayout;

	/**
	 * messageEntry is the ll2 view; tapping it opens MyMessageActivity when logged in.
	 */
	private TextView tv1 = null;private View messageEntry=null;
	/**
	 * Badge shown when the server's time value differs from the stored one; opening the l6 list
	 * hides it again.
	 */
	private ImageView img3=null;
	private Button bt1 = null;// 菜单
	private CircleImageView head = null;
	private RelativeLayout settingsLayout = null;
	/**
	 * Parts of the stored comma-separated profile, in the order MyMessageActivity writes it: 0 id,
	 * 1 nickname, 2 telephone, 3 password or empty, 4 code, 5 login flag, 6 head image name.
	 */
	private String[] Mymessage=null;
	private ImageLoader imageLoader=null;
	private JsonTask1 jsonTask1=null;
	private Intent intent=null;
	
@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_my, null);
		 // Created before init and kept for every onResume avatar load.
		 imageLoader=new ImageLoader(getActivity());
		init(mView);
		return mView;
	}

	private void init(View view) {
		
		img3=(ImageView)view.findViewById(R.id.imag);
		tv1=(TextView)view.findViewById(R.id.tv1);
		head = (CircleImageView)view.findViewById(R.id.head);
		messageEntry=view.findViewById(R.id.ll2);
		couponLayout = (RelativeLayout) view.findViewById(R.id.l1);
	     orderLayout = (RelativeLayout) view.findViewById(R.id.l2);
	     favoriteLayout = (RelativeLayout) view.findViewById(R.id.l3);
	     feedbackLayout = (RelativeLayout) view.findViewById(R.id.l4);
	     aboutLayout = (RelativeLayout) view.findViewById(R.id.l5);
	     noticeLayout = (RelativeLayout) view.findViewById(R.id.l6);
	     shareLayout = (RelativeLayout) view.findViewById(R.id.l7);
	     settingsLayout = (RelativeLayout) view.findViewById(R.id.l8);

	        bt1 = (Button) view.findViewById(R.id.open);
	        // The back control in this layout is hidden, so the page has no back action of its
	        // own.
	        view.findViewById(R.id.back).setVisibility(View.GONE);
		
	
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every field bound in init is already set when the listeners
		// are attached.
		head.setOnClickListener(this);
		bt1.setOnClickListener(this);
		messageEntry.setOnClickListener(this);//按钮的
		couponLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
	    favoriteLayout.setOnClickListener(this);
	    feedbackLayout.setOnClickListener(this);
	    aboutLayout.setOnClickListener(this);
	    noticeLayout.setOnClickListener(this);
	    shareLayout.setOnClickListener(this);
	    settingsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows l1 to l5 and ll2 require a non-empty stored profile; l6, l7, l8 and the menu button
		// act without any login check.
		switch (v.getId()) {
		   case R.id.l1:
			   if(!GetData.getMyMessage(getActivity()).equals("")){
			    intent=new Intent(getActivity(),MyKaJuanListActivity.class);
			    startActivity(intent);
			   }else{
			    	intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
			   }
			    break;
		   case R.id.l2:
			   if(!GetData.getMyMessage(getActivity()).equals("")){
			    intent=new Intent(getActivity(),MyDingdanListActivity.class);
			    startActivity(intent);
			   }else{
			    	intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
			   }
			    break;
		   case R.id.l3:
			   if(!GetData.getMyMessage(getActivity()).equals("")){
			    intent=new Intent(getActivity(),MyShouCangListActivity.class);
			    startActivity(intent);
			   }else{
			    	intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
			   }
			    break;
		    case R.id.ll2:
			if(!GetData.getMyMessage(getActivity()).equals("")){
				Intent intent=new Intent(getActivity(),MyMessageActivity.class);
				startActivity(intent);
			}else{
				intent=new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
			break;
		
		case R.id.open:
			// Toggles the sliding menu held in a static field of MainActivity.
			MainActivity.mSlidingMenu.toggle();
			break;
		case R.id.head:
			// The avatar only reacts when logged out; a logged-in tap does nothing.
			if(GetData.getMyMessage(getActivity()).equals("")){
				intent=new Intent(getActivity(),LoginActivity.class);
				 startActivity(intent);
			 }
			break;
		 case R.id.l4:
			   if(!GetData.getMyMessage(getActivity()).equals("")){
			    intent=new Intent(getActivity(),feedbackActivity.class);
			    startActivity(intent);
			   }else{
				    intent=new Intent(getActivity(),LoginActivity.class);
				    startActivity(intent);
			   }
			    break;
		   case R.id.l5:
			   if(!GetData.getMyMessage(getActivity()).equals("")){
			    intent=new Intent(getActivity(),aboutActivity.class);
			    startActivity(intent);
			   }else{
				    intent=new Intent(getActivity(),LoginActivity.class);
				    startActivity(intent);
			   }
			    break;
		   case R.id.l6:
			   // Only the view is hidden here; the stored Times2 flag is left as it is until the
			   // next time check.
			   img3.setVisibility(View.GONE);
			    intent=new Intent(getActivity(),GongGaoListActivity.class);
			    startActivity(intent);
			    break;
		   case R.id.l7:
			   // A null platform means setPlatform is skipped inside showShare.
			   showShare(true, null);
			    break;
		   case R.id.l8:
			    intent=new Intent(getActivity(),SetActivity.class);
			    startActivity(intent);
			    break;
		}
	}
	     // 分享
		private void showShare(boolean silent, String platform) {
			// A new share object is built on each call, filled with fixed title, text, links and
			// place data, and then shown over the hosting activity.
			final OnekeyShare oks = new OnekeyShare();

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
			// address是接收分享的地址
			 oks.setAddress(LocationService.getAdress());
			// title是标题
			 oks.setTitle("非东不可");
			// titleUrl是标题的链接
			 oks.setTitleUrl("http://app.example/download/index.html");
			// text是分享文本
			 oks.setText("体育资讯及赛事，各大地区场馆预订及教练预约");
			// imageUrl是图片的网络路径
			 oks.setImageUrl("https://open.weixin.qq.com/cgi-bin/openproxy?url=http%3A%2F%2Fmmsns.qpic.cn%2Fmmappicon%2F0iam0rPwNib1yROqed8EwvWRJy2K3SEsB9mS6Uvrc3icxI3O31mibSqwFQ%2F0g");
			 oks.setUrl("http://app.example/download/index.html");
			 oks.setComment("体育资讯及赛事，各大地区场馆预订及教练预约");
			// site是分享此内容的网站名称
			 oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			 oks.setSiteUrl("http://app.example/download/index.html");

			 oks.setVenueName("非东不可");
			 oks.setVenueDescription("");
			
			// Fixed coordinates are sent as the share location, not the device position.
			oks.setLatitude(23.056082f);
			oks.setLongitude(113.385711f);
			 oks.setSilent(silent);

			 if (platform != null) {
				 oks.setPlatform(platform);
			 }
			
			 // Per-platform changes to the content are left to ShareContentCustomizeDemo before
			 // the dialog opens.
			 oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

			oks.show(getActivity());
		 }
	 
	@Override
	public void onResume() {
	super.onResume();
	// Read on every resume, so edits saved by MyMessageActivity show as soon as the user returns
	// here.
	if(!GetData.getMyMessage(getActivity()).equals("")){
		Mymessage=GetData.getMyMessage(getActivity()).split(",");
		 tv1.setVisibility(View.VISIBLE);
		 // Example: stored "12,Ann,555,,c1,0,a.png" shows "Ann" and loads RandomUtil.imgUrl
		 // followed by "a.png" into the avatar.
		 tv1.setText(Mymessage[1]);
		 imageLoader.DisplayImage(RandomUtil.imgUrl+Mymessage[6],head);
	}else{
		tv1.setVisibility(View.GONE);
		head.setImageResource(R.drawable.headimg);
	}
	// A new request is started on each resume, so the badge is checked again every time the tab
	// comes back.
	jsonTask1=new JsonTask1(getActivity(),"nil","GetMessageTimesService;");
	jsonTask1.execute();
	jsonTask1.setDataDownloadListener(this);
}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("时间：" + data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				// Elements whose result field is "false" are skipped; the others carry the time
				// value in data.
				if (!(results.getJSONObject(i).getString("result"))
						.equals("false")) {
					// Example: the stored time is "A" and the server sends "B", so "B" is saved,
					// Times2 becomes "1" and the badge shows. On the next resume "B" matches, so
					// Times2 is cleared and the badge is hidden.
					if(!GetData.getTimes(getActivity()).equals(results.getJSONObject(i).getString("data"))){
						SetData.setTimes(getActivity(), results.getJSONObject(i).getString("data"));
						SetData.setTimes2(getActivity(), "1");
						img3.setVisibility(View.VISIBLE);
					}else{
						SetData.setTimes2(getActivity(), "");
						img3.setVisibility(View.GONE);
					}
			     }
			   }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed1() {}


}
