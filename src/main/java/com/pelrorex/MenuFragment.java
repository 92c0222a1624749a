/*
 * Shows the signed-in user's header (name and avatar) and a menu of buttons, and sends the user to
 * LoginActivity whenever no login message is stored. GetData.getMyMessage is the shared state: an
 * empty string means signed out, and any other value is a comma-separated record split into
 * Mymessage. onResume redraws the header from that record, onClick either opens a screen or asks
 * for login, and the bt13 button starts a JsonTask2 logout. The logout result comes back in
 * dataDownloadedSuccessfully2, which clears the record and resets the header.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Controls.CircleImageView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuFragment extends Fragment implements View.OnClickListener,
		DataDownloadListListener1,DataDownloadListListener2{

	private TextView tv;
	private CircleImageView image;
	ImageView imageView=null;

	private Intent intent=null;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private JsonTask1 jsonTask1=null;
	private JsonTask2 jsonTask2=null;
	/**
	 * Built in onCreateView with the host activity, then reused by onResume and the download
	 * callback to load the avatar into image.
	 */
	private ImageLoader imageLoader = null;
	/**
	 * Fields of the stored login record, filled in onResume: index 0 is sent as the id on logout,
	 * index 1 is shown in tv and index 6 is appended to RandomUtil.imgUrl for the avatar.
	 */
	private String [] Mymessage=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up the views; click listeners are attached later in onActivityCreated, after
		// this method has assigned them.
		View mMenuView = inflater.inflate(R.layout.activity_menu,
				null);
		imageLoader = new ImageLoader(getActivity());
		tv = (TextView) mMenuView.findViewById(R.id.tv);
		image = (CircleImageView) mMenuView.findViewById(R.id.head2);
		imageView = (ImageView) mMenuView.findViewById(R.id.imag);
		bt1 = (Button)mMenuView.findViewById(R.id.bt9);
		bt2 = (Button)mMenuView.findViewById(R.id.bt10);
		bt3 = (Button)mMenuView.findViewById(R.id.bt11);
		bt4 = (Button)mMenuView.findViewById(R.id.bt12);
		bt5 = (Button)mMenuView.findViewById(R.id.bt13);

		return mMenuView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		image.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Checked again on every resume, so returning from LoginActivity or finishing a logout
		// redraws the header from the current stored record.
		if(!(GetData.getMyMessage(this.getActivity()).equals(""))){
			tv.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			bt5.setVisibility(View.VISIBLE);
			// For a record "a,b,c,d,e,f,g", tv shows "b" and the avatar URL ends in "g".
			Mymessage=GetData.getMyMessage(this.getActivity()).split(",");
			tv.setText(Mymessage[1]);
			imageLoader.DisplayImage(RandomUtil.imgUrl+Mymessage[6], image);
		}else {
			// Signed-out state: the name is INVISIBLE (keeps its space), imageView and bt5 are
			// GONE, and the avatar falls back to the bundled headimg drawable.
			bt5.setVisibility(View.GONE);
			tv.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.GONE);
			image.setImageResource(R.drawable.headimg);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.head2:
			// Tapping the avatar only does something when signed out; when signed in it does
			// nothing.
			if(GetData.getMyMessage(this.getActivity()).equals("")){
				intent = new Intent(this.getActivity(),
						LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.bt9:
			// bt9 to bt12 follow one rule: open their own screen when a record is stored,
			// otherwise open LoginActivity instead.
			if(!(GetData.getMyMessage(this.getActivity()).equals(""))){
				intent = new Intent(this.getActivity(),
						MyDingdanListActivity.class);
				this.startActivity(intent);
			}else {
				intent = new Intent(this.getActivity(),
						LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.bt10:
			if(!(GetData.getMyMessage(this.getActivity()).equals(""))){
				intent = new Intent(this.getActivity(),
						MyPingLunListActivity.class);
				this.startActivity(intent);
			}else {
				intent = new Intent(this.getActivity(),
						LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.bt11:
			if(!(GetData.getMyMessage(this.getActivity()).equals(""))){
				intent = new Intent(this.getActivity(),
						MyMessageActivity.class);
				this.startActivity(intent);
			}else {
				intent = new Intent(this.getActivity(),
						LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.bt12:
			if(!(GetData.getMyMessage(this.getActivity()).equals(""))){
				intent = new Intent(this.getActivity(),
						UpPassWordActivity.class);
				this.startActivity(intent);
			}else {
				intent = new Intent(this.getActivity(),
						LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.bt13:
			// Sends the logout request with the first field of the record as the id; bt5 is shown
			// only when a record is present, so Mymessage is normally filled by then.
			jsonTask2 = new JsonTask2(this.getActivity(),"退出中...","OutLoginService;id'"+Mymessage[0]+";");
			jsonTask2.execute();
			// Makes this fragment receive the logout result through dataDownloadedSuccessfully2 or
			// dataDownloadFailed2.
			jsonTask2.setDataDownloadListener(this);
			break;
		default:
			break;
		}
	}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("头像："+data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				// Entries whose result is "false" are skipped; for the others, the HEADIMGS path
				// is prefixed with RandomUtil.imgUrl and loaded into image.
				if(results.getJSONObject(i).getString("result").equals("false")){
            	}else {
            		String val=RandomUtil.imgUrl+results.getJSONObject(i).getString("HEADIMGS");
            		if(!val.equals("")){
            			imageLoader.DisplayImage(val, image);
            		}
            	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
	}
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println("用户退出："+data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				// Each entry in the reply is handled on its own, so a reply with several entries
				// can show several toasts or repeat the logout steps.
				if(results.getJSONObject(i).getString("result").equals("false")){
					Toast.makeText(
							this.getActivity(),
							"亲～ 退出失败，请稍后重试...",
							Toast.LENGTH_LONG).show();
            	}else {
            		// Storing an empty record marks the user as signed out, so onResume and every
            		// click check in this class now take the logged-out branch.
            		SetData.setMyMessage(this.getActivity(), "");
            		// After storing true through setJiZhu, the views are reset to the same
            		// signed-out state that onResume shows, and LoginActivity is opened.
            		SetData.setJiZhu(this.getActivity(), true);
            		bt5.setVisibility(View.GONE);
            		imageView.setVisibility(View.GONE);
            		tv.setVisibility(View.INVISIBLE);
            		image.setImageResource(R.drawable.headimg);
            		intent = new Intent(
            				this.getActivity(),LoginActivity.class);
            		this.startActivity(intent);
            	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed2() {
	}
}
