/*
 * Signs a user in: the login button sends the phone number and password to LoginService. A
 * successful reply is saved as a comma-joined user record plus the remember flag before the screen
 * closes. When a record is already stored, its phone number is prefilled, and its password too if
 * remembering was on. The remember toggle decides whether the password is written into the record
 * at all.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.MyEditText;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginActivity extends Activity implements View.OnClickListener,
		DataDownloadListListener1 {

	private Intent intent;

	private Button loginButton = null; // 登陆按钮
	private Button registerButton = null;// 注册按钮
	private Button rememberButton = null; // 是否记住密码
	private Button forgetButton = null;// 忘记密码
	private MyEditText editText1 = null; // 手机号
	private MyEditText editText2 = null; // 密码

	private JsonTask1 jsonTask = null;

	/**
	 * Starts true and flips with each tap of bt_jizhu. It is read when the reply arrives, so the
	 * state at that moment decides whether the password is saved.
	 */
	private boolean remember = true; // 记住密码？
	/**
	 * Fields in the order dataDownloadedSuccessfully1 writes them: index 2 is the phone, and index
	 * 3 is the password or empty.
	 */
	private String[] Mymessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		Show();
	}

	private void Show() {
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_bt);
		registerButton = (Button) findViewById(R.id.bt_zhuce);
		rememberButton = (Button) findViewById(R.id.bt_jizhu);
		forgetButton = (Button) findViewById(R.id.bt_wangji);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		rememberButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);

		editText1 = (MyEditText) findViewById(R.id.l_telephone);
		editText2 = (MyEditText) findViewById(R.id.l_password);

		// 获取保存的值
		if (!RandomUtil.getMymessage(this).equals("")) {
			Mymessage = RandomUtil.getMymessage(this).split(",");
			editText1.setText(Mymessage[2]);
			// If remembering was off at the last login, index 3 is already empty, so the password
			// box stays blank whatever getJiZhu returns.
			editText2.setText(GetData.getJiZhu(this) ? Mymessage[3] : "");

		}
	}

	/**
	 * Each reply entry whose result is not false carries a data array of user records; each record
	 * is saved and the activity is finished. An entry with result false shows the bad-credentials
	 * toast instead.
	 */
	@Override
	public void dataDownloadedSuccessfully1(Object obj) {

		// 返回数据含密码，不打印内容
		System.out.println("登陆：");

		try {
			JSONArray results = new JSONArray(obj.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!results.getJSONObject(i).getString("result")
						.equals("false")) {
					JSONArray jsonArray = new JSONArray(results
							.getJSONObject(i).getString("data"));
					for (int j = 0; j < jsonArray.length(); j++) {
						String IDKEY = jsonArray.getJSONObject(j).getString(
								"IDKEY");// id
						String NICKNAME = jsonArray.getJSONObject(j).getString(
								"NICKNAME");// 昵称
						String TELEPHONE = jsonArray.getJSONObject(j)
								.getString("TELEPHONE");// 电话
						String PASSWORD = jsonArray.getJSONObject(j).getString(
								"PASSWORD");// 密码
						String USERCODE = jsonArray.getJSONObject(j).getString(
								"USERCODE");// 用户标识

						String OUTLOGIN = jsonArray.getJSONObject(j)
								.getString("OUTLOGIN");

						String HEADIMGS = jsonArray.getJSONObject(j)
								.getString("HEADIMGS");
						// An empty HEADIMGS is stored as nil because String.split drops trailing
						// empty strings, so an empty last field would vanish when the record is
						// split again.
						if (HEADIMGS.equals("")) {
							HEADIMGS = "nil";
						}
						// Order: IDKEY, NICKNAME, TELEPHONE, password or empty, USERCODE,
						// OUTLOGIN, HEADIMGS. Readers index into this order, so it must not
						// change.
						SetData.setMyMessage(LoginActivity.this, IDKEY + ","
								+ NICKNAME + "," + TELEPHONE + "," + (remember ? PASSWORD : "")
								+ "," + USERCODE + "," + OUTLOGIN + ","
								+ HEADIMGS);
						Log.e("is", remember + "");
						// Saved so that the next Show knows whether index 3 may be put back into
						// the password box.
						SetData.setJiZhu(LoginActivity.this, remember);
						
						LoginActivity.this.finish();
					}
				} else {
					Toast.makeText(getApplicationContext(), "账号或密码错误", Toast.LENGTH_LONG).show();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traceroute_rootview:
			// A tap on the root view hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.bt_jizhu:
			toggleRemember();
			break;
		case R.id.bt_zhuce:
			intent = new Intent(LoginActivity.this, RegisterActivity.class); // 注册
			startActivity(intent);
			break;

		case R.id.bt_wangji:
			intent = new Intent(LoginActivity.this, ForgetActivity.class); // 忘记密码
			startActivity(intent);
			break;

		case R.id.login_bt:
			// 判断账号和密码是否为空
			if (editText1.getText().toString().length() == 0
					|| editText2.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "亲～ 你的账号或密码不能为空...",
						Toast.LENGTH_LONG).show();
			} else {
				// Both inputs go through WebServiceClient.escape before being placed between the '
				// and ; delimiters of the request text.
				jsonTask = new JsonTask1(LoginActivity.this, "登录中",
						"LoginService;telephone'" + WebServiceClient.escape(editText1.getText().toString()) + ";"
								+ "password'" + WebServiceClient.escape(editText2.getText().toString()) + ";");
				jsonTask.execute();
				jsonTask.setDataDownloadListener(this);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Sets the image for the new state before flipping: true becomes false with weixuanzhong, and
	 * false becomes true with xuanzhong.
	 */
	private void toggleRemember() {
		// 是否记住密码？
		if (remember) {
			rememberButton.setBackgroundResource(R.drawable.weixuanzhong);
		} else {
			rememberButton.setBackgroundResource(R.drawable.xuanzhong);
		}
		remember = !remember;
	}
}
