/*
 * A two-step phone registration screen. Step one takes a phone number and an SMS code, and step
 * two takes a password, its confirmation and a nickname. Sending the code runs JsonTask1 with
 * SmsService, and a successful reply starts a one-second Timer. Its TestTimer ticks post to
 * LoadHandler, which shows a countdown on the send button and restores it after 60 ticks.
 * Submitting validates the fields locally and then runs JsonTask2 with RegisteredService. The
 * reply either closes the screen or returns to step one. The timer thread and the main thread
 * share the fields countdown and timer.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Controls.MyEditText;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.util.WebServiceClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterActivity extends Activity implements View.OnClickListener,DataDownloadListListener1,DataDownloadListListener2{
	private Button backButton = null;
	private Button sendCodeButton = null;
	private Button nextButton = null;
	private Button submitButton = null;
	private Button rememberButton = null;
	private Button checkButton = null;
	private EditText phoneEditText = null;
	private MyEditText codeEditText = null;
	private MyEditText passwordEditText = null;
	private MyEditText confirmEditText = null;
	private MyEditText nicknameEditText = null;
	private TextView  agreementText = null;
	private LinearLayout stepOneLayout = null;
	private LinearLayout stepTwoLayout = null; 
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	/**
	 * checked follows the checkbox drawable, and agreed mirrors it as 1 or 0 for the submit check.
	 * Both start in the agreed state.
	 */
	private boolean checked = true;
	private int agreed = 1;
	/**
	 * Null until an SMS request succeeds, after which it is set to an empty string to mark that a
	 * code was sent.
	 */
	private String verificationCode = null;
	TimerTask timerTask = null;
	Timer timer = null;
	LoadHandler loadHandler = null;
	/**
	 * Seconds left on the resend countdown. The timer thread decrements it and resets it to 60
	 * after each full run.
	 */
	int countdown=60;
	private String Tpye = "venuesRegisteredService ";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// The task created here is replaced by a new TestTimer before anything is scheduled (see
		// dataDownloadedSuccessfully1).
		timerTask = new TestTimer();
		timer = new Timer();
		// Created on the main thread, so its messages run on the UI thread, where the button may
		// be changed.
		loadHandler = new LoadHandler();	
		Show();
	}

	private void Show() {
		
		// A tap on the root view hides the soft keyboard (see onClick).
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);	
		
		stepOneLayout = (LinearLayout)findViewById(R.id.l1);
		stepTwoLayout = (LinearLayout)findViewById(R.id.l2);
		
		backButton = (Button)findViewById(R.id.back);
		sendCodeButton = (Button)findViewById(R.id.bt_yanzheng);
		nextButton = (Button)findViewById(R.id.next);
		submitButton = (Button)findViewById(R.id.tijiao);
		rememberButton = (Button)findViewById(R.id.bt_jizhu);
		// checkButton and rememberButton are the same agreement toggle button.
		checkButton = rememberButton;
		
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		rememberButton.setOnClickListener(this);
		
		phoneEditText = (EditText)findViewById(R.id.ed1);
		codeEditText = (MyEditText)findViewById(R.id.ed2);
		passwordEditText = (MyEditText)findViewById(R.id.ed3);
		confirmEditText = (MyEditText)findViewById(R.id.ed4);
		nicknameEditText = (MyEditText)findViewById(R.id.ed5);
		
		agreementText = (TextView)findViewById(R.id.xieyi);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		agreementText.setOnClickListener(this);
		
		// Password fields are limited to 8 characters
		passwordEditText.addTextChangedListener(new TextWatcher() {			
			private int selectionEnd;
			private int editStart;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Holds the full text after the change so that afterTextChanged can check its
				// length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = passwordEditText.getSelectionStart();
				selectionEnd = passwordEditText.getSelectionEnd();
				if (temp.length() > 8) {
					Toast.makeText(
							RegisterActivity.this,
							"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
							.show();
					// Removes the character before the cursor. Typing a 9th character at the end
					// leaves the cursor at 9 and deletes the range 8 to 9, which leaves 8
					// characters; the setText below runs the watcher again and that pass sees 8
					// characters.
					s.delete(editStart - 1, selectionEnd);
					int tempSelection = editStart;
					passwordEditText.setText(s);
					passwordEditText.setSelection(tempSelection);
				}
			}
		});
		confirmEditText.addTextChangedListener(new TextWatcher() {			
			private int selectionEnd;
			private int editStart;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = confirmEditText.getSelectionStart();
				selectionEnd = confirmEditText.getSelectionEnd();
				// Same length rule and trimming as the password field.
				if (temp.length() > 8) {
					Toast.makeText(
							RegisterActivity.this,
							"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
							.show();
					s.delete(editStart - 1, selectionEnd);
					int tempSelection = editStart;
					confirmEditText.setText(s);
					confirmEditText.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.next:
			// verificationCode stays null until a code has been sent; the server checks the code
			if(verificationCode != null && !codeEditText.getText().toString().equals("")){
				stepOneLayout.setVisibility(View.GONE);
				stepTwoLayout.setVisibility(View.VISIBLE);				
			}else{
				Toast.makeText(getApplicationContext(), "亲～ 信息不能为空...", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.traceroute_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
			
		case R.id.bt_yanzheng:
			if(!phoneEditText.getText().toString().equals("")){
				// The phone text goes through WebServiceClient.escape before it is put into the
				// key'value request string.
				jsonTask1 = new JsonTask1(this,"获取验证码...", "SmsService;telephone'"+WebServiceClient.escape(phoneEditText.getText().toString())+";");				
				jsonTask1.execute();
				jsonTask1.setDataDownloadListener(this);
			}else{
				Toast.makeText(getApplicationContext(), "亲～ 手机号不能为空...", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.bt_jizhu:
			// Each tap flips the drawable and agreed together: an unchecked box becomes checked
			// with agreed = 1, and the reverse.
			if(checked == false){
				checkButton.setBackgroundResource(R.drawable.xuanzhong);
				agreed = 1;
			}else{
				checkButton.setBackgroundResource(R.drawable.weixuanzhong);
				agreed = 0;
			}
			checked = !checked;
			break;
			
		case R.id.xieyi:
			Intent intent = new Intent(RegisterActivity.this, ShengMingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tijiao:		
			// Checks run in order: agreement, no empty field, password length of at least 6,
			// confirmation length of at least 6, then equality; only the first failing check shows
			// its toast. For example, "abc123" with "abc124" passes the length checks and reaches
			// the mismatch toast.
			if(agreed == 1){
				if(passwordEditText.getText().toString().length()!=0 && 
						confirmEditText.getText().toString().length()!=0 &&
						nicknameEditText.getText().toString().length()!=0){
					String pass = passwordEditText.getText().toString();
					String con = confirmEditText.getText().toString();
					if(pass.length()>= 6){
						if(con.length()>= 6){
							if(pass.equals(con)){
								// The confirmation text is sent as the password; it equals the
								// password text once this branch is reached.
								jsonTask2 = new JsonTask2(this,"注册中...","RegisteredService;telephone'"+WebServiceClient.escape(phoneEditText.getText().toString())
										+";sms'"+WebServiceClient.escape(codeEditText.getText().toString())
										+";password'"
										+WebServiceClient.escape(confirmEditText.getText().toString())+";nickname'"
										+WebServiceClient.escape(nicknameEditText.getText().toString())+";");
								jsonTask2.execute();			
								jsonTask2.setDataDownloadListener(this);
							}else{
								Toast.makeText(getApplicationContext(), "亲～ 密码不正确...", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "亲～ 密码长度不正确...", Toast.LENGTH_LONG).show();
						}							
					}else{
						Toast.makeText(getApplicationContext(), "亲～ 密码长度字数不正确...", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "亲～ 填写的信息不能为空...", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "亲～ 您没有同意注册协议...", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray results = new JSONArray(data.toString());	
			for (int i = 0; i < results.length(); i++) {
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					// Marking the code as sent lets the next button move to step two.
					verificationCode = "";
					// LoadHandler cancels and nulls the timer when a countdown ends, and a
					// cancelled Timer cannot be reused, so a resend needs a new one.
					if (timer == null) timer = new Timer();
					timerTask = new TestTimer();
					// A delay of 0 and a period of 1000 ms make the first tick immediate and then
					// one tick per second.
					timer.schedule(timerTask, 0, 1000);
				}else{
					Toast.makeText(getApplicationContext(), "亲～ 验证码获取失败，请稍后重试...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void dataDownloadFailed1() {
		
	}
	
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println("提交："+data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					Toast.makeText(getApplicationContext(), "亲～ 注册成功，请登录", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "亲～ 该用户已注册或验证码不正确", Toast.LENGTH_LONG).show();
					// On a rejected registration the form goes back to step one so that the phone
					// number or code can be changed.
					stepOneLayout.setVisibility(View.VISIBLE);
					stepTwoLayout.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "亲～ 注册失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void dataDownloadFailed2() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks once the activity is gone.
		if (timer != null) timer.cancel();
	}
	
	@SuppressLint("HandlerLeak") 
	class LoadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The button stays disabled while the countdown runs, which blocks a second SMS
				// request.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText("  " + countdown + "秒");
				break;

			case 2:
				sendCodeButton.setText("获取验证码");
				sendCodeButton.setEnabled(true);
				// The countdown has ended, so the timer is cancelled and dropped; the next
				// successful code request creates a new one.
				timer.cancel();
				timer = null;
				break;
			}
		}

	}

	// Ticks once per second for the verification code countdown
	public class TestTimer extends TimerTask {

		@Override
		public void run() {
			// Each run posts a tick and then decrements. Starting from 60, the 60th run brings
			// countdown to 0, posts message 2 and resets it to 60 for the next request.
			loadHandler.sendEmptyMessage(1);
			countdown--;
			if (countdown <= 0) {
				loadHandler.sendEmptyMessage(2);
				countdown = 60;
			}
		}

	}
	
}
