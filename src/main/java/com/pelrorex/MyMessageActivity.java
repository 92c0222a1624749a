/*
 * Shows the stored user's nickname and phone in read-only fields and lets the nickname be edited
 * and sent to UploadNickNameService. The edit button toggles edit mode by swapping its own label.
 * The confirm button sends the request, and the reply rebuilds the stored comma-separated profile
 * that other screens read. Tapping the avatar opens UpHeadActivity and the bt4 row opens
 * UpPassWordActivity. onResume reloads the avatar so a changed head image shows on return.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrorex.Controls.CircleImageView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class MyMessageActivity extends Activity implements View.OnClickListener,DataDownloadListListener1{

	private Button bt1 = null;//返回
	private Button bt2 = null;//编辑
	private Button bt3 = null;//完成
	private RelativeLayout bt4 = null;//修改
	private EditText editText1 = null,editText2=null;//昵称，电话
	private JsonTask1 jsonTask1=null;
	private Intent intent=null;
	private String[] Mymessage=null;
	private CircleImageView image1=null;
	private ImageLoader imageLoader=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage);
		Mymessage=GetData.getMyMessage(this).split(",");
		imageLoader=new ImageLoader(this);
		Show();
	}

	private void Show() {
		image1=(CircleImageView)findViewById(R.id.head);
		// 返回
		bt1 = (Button) findViewById(R.id.back);
		// 编辑
		bt2 = (Button) findViewById(R.id.bt_bianji);
		// 完成
		bt3 = (Button) findViewById(R.id.bt_ok);
		// 修改密码
		bt4 = (RelativeLayout) findViewById(R.id.bt4);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		// 昵称，手机号
		editText1 = (EditText) findViewById(R.id.ed1);
		editText2 = (EditText) findViewById(R.id.ed2);
		// Index 1 is the nickname and index 2 the telephone in the stored profile.
		editText1.setText(Mymessage[1]);
		editText2.setText(Mymessage[2]);
		// TYPE_NULL brings up no keyboard, so both fields start read-only.
		editText1.setInputType(InputType.TYPE_NULL);
		editText2.setInputType(InputType.TYPE_NULL);
		image1.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is reloaded only while a profile is stored.
		if (!GetData.getMyMessage(this).equals("")) {
			Mymessage = GetData.getMyMessage(this).split(",");
			Log.e("1","22131232"); 
			imageLoader.DisplayImage(RandomUtil.imgUrl + Mymessage[6], image1);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			intent = new Intent(this, UpHeadActivity.class);
			startActivity(intent);
			break;
		case R.id.back:// 返回
			this.finish();
			break;
		case R.id.bt4:// 修改密码
			intent = new Intent(this, UpPassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_ok:// 完成
			// Submission is decided by bt2's current label; with any other label a toast asks the
			// user to tap it first.
			if (bt2.getText().toString().equals("编 辑")) {
				// Both fields must be non-empty before anything is sent.
				if (editText1.getText().toString().length() == 0|| editText2.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),"亲～ 你的账号或密码不能为空...",Toast.LENGTH_LONG).show();
				} else {
					// Only the nickname is sent. Example: id "12" and nickname "Ann" give
					// "UploadNickNameService;id'12;nickname'Ann;".
					jsonTask1 = new JsonTask1(this, "修改中", "UploadNickNameService;id'"+ Mymessage[0] + ";nickname'"+ editText1.getText().toString() + ";");
					jsonTask1.execute();
					jsonTask1.setDataDownloadListener(this);
				}
			} else {
				Toast.makeText(getApplicationContext(),"亲～ 请点击完成，再进行提交...",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bt_bianji:// 编辑
			// Switching modes only makes the nickname typeable; the phone field stays TYPE_NULL
			// and just shows its cursor. Switching back also hides the soft keyboard.
			if (bt2.getText().toString().equals("编 辑")) {
				bt2.setText("完 成");
				editText1.setInputType(InputType.TYPE_CLASS_TEXT);
				editText1.setCursorVisible(true); 
				editText2.setCursorVisible(true); 
			} else {
				bt2.setText("编 辑");
				editText1.setInputType(InputType.TYPE_NULL);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				editText1.setCursorVisible(false); 
				editText2.setCursorVisible(false); 
			}
			break;
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		// 返回数据含密码，不输出内容
		System.out.println("修改：");
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!(results.getJSONObject(i).getString("result")).equals("false")) {
					// Each returned row rewrites the whole stored profile.
					JSONArray rows = new JSONArray(results.getJSONObject(i).getString("data"));
					for (int j = 0; j < rows.length(); j++) {
						String id=rows.getJSONObject(j).getString("IDKEY");
						String nickname=rows.getJSONObject(j).getString("NICKNAME");
						String tele=rows.getJSONObject(j).getString("TELEPHONE");
						String key=rows.getJSONObject(j).getString("PASSWORD");
						String code=rows.getJSONObject(j).getString("USERCODE");
						String login=rows.getJSONObject(j).getString("OUTLOGIN");
						String head=rows.getJSONObject(j).getString("HEADIMGS");
						// split(",") drops trailing empty strings, so an empty last field would
						// leave no index 6 for the Mymessage[6] reads; "nil" keeps that field
						// present.
						if(head.equals("")){
							   head="nil";
						   }
						// The password is kept only when GetData.getJiZhu is true; otherwise the
						// fourth field is stored empty, with the field order unchanged.
						SetData.setMyMessage(this,id+","
		                           +nickname+","
					    		   +tele+","
		                           +(GetData.getJiZhu(this)?key:"")+","
					               +code+","
		                           +login+","
		                           +head);
						Toast.makeText(getApplicationContext(), "亲～ 提交成功...", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "亲～ 提交失败，请稍后重试...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {}

}
