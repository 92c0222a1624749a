/*
 * Drives a password reset screen: the user enters a phone number and asks for an SMS code through
 * JsonTask1, then submits the phone, the code and a new password typed twice through JsonTask2.
 * The sms field is set from null only after the code request reports success, so submitting is
 * refused until then. A TestTimer ticking once a second posts messages to LoadHandler, which was
 * created on the main thread and turns the code button into a countdown and back. The timer task
 * and the handler share the num counter. Two text watchers cap each new password field at eight
 * characters.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.pelrorex.Controls.MyDialog;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.util.WebServiceClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class ForgetActivity extends Activity implements android.view.View.OnClickListener,DataDownloadListListener1,DataDownloadListListener2{

	private Button bt1=null;
	private Button bt2=null;
	private Button bt3=null;
	private EditText editText1=null;
	private EditText editText2=null;
	private EditText editText3=null;
	private EditText editText4=null;
	private JsonTask1 jsonTask1=null;
	private JsonTask2 jsonTask2=null;
	private String sms=null;
	MyDialog dialog=null;
	TimerTask tt=null;
	Timer t=null;
	LoadHandler handler=null;
	/**
	 * Seconds left on the code button. TestTimer lowers it by one per tick and puts it back to 60
	 * when it reaches zero.
	 */
	int num=60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget);
		// A TimerTask can be scheduled only once, so dataDownloadedSuccessfully1 builds a fresh
		// TestTimer before each scheduling.
		tt=new TestTimer();
		t=new Timer();
		handler=new LoadHandler();
		Show();
	
	}
	
	private void Show() {
		findViewById(R.id.traceroute_rootview).setOnClickListener(ForgetActivity.this);
		bt1=(Button)findViewById(R.id.back);
		bt2=(Button)findViewById(R.id.bt_yanzheng);
		bt3=(Button)findViewById(R.id.ok);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		
		editText1=(EditText)findViewById(R.id.ed1);
		editText2=(EditText)findViewById(R.id.yanzhengma);
		editText3=(EditText)findViewById(R.id.ed3);
		editText4=(EditText)findViewById(R.id.ed4);
		// temp keeps the latest text from onTextChanged. When it grows past eight characters, the
		// character just before the cursor is removed. For example, typing a ninth character at
		// the end leaves the cursor at 9, and delete(8, 9) drops that character. The nested change
		// that setText causes calls this watcher again, but the length is then eight, so the
		// branch is skipped.
		editText3.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;//起始位置
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                 temp = s;//赋值一次
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
              
            }
            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制*/  
                editStart = editText3.getSelectionStart();
                selectionEnd = editText3.getSelectionEnd();
                if (temp.length() > 8) {
                    Toast.makeText(ForgetActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1, selectionEnd);
                  int tempSelection=editStart;
                    editText3.setText(s);
                    editText3.setSelection(tempSelection);
                }
            }
        });
		// Applies the same eight-character cap to the confirmation field, using its own cursor
		// positions.
		editText4.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;//起始位置
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                 temp = s;//赋值一次
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
              
            }
            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制*/  
                editStart = editText4.getSelectionStart();
                selectionEnd = editText4.getSelectionEnd();
                if (temp.length() > 8) {
                    Toast.makeText(ForgetActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1, selectionEnd);
                  int tempSelection=editStart;
                    editText4.setText(s);
                    editText4.setSelection(tempSelection);
                }
            }
        });
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:finish();
		break;
		case R.id.ok:
			// All four fields must be non-empty before any password checks run.
			if(editText1.getText().toString().length()==0||editText2.getText().toString().length()==0||editText3.getText().toString().length()==0||editText4.getText().toString().length()==0){
				Toast.makeText(getApplicationContext(), "亲～ 信息不能为空...",Toast.LENGTH_LONG).show();
			}else{
				// sms stays null until a code has been requested; the server checks the code
				if(sms!=null){
					String password1=editText3.getText().toString();
					String password2=editText4.getText().toString();
					// Both entries need at least six characters and must match. Together with the
					// watchers, this limits a submitted password to six to eight characters.
					if(password1.length()>=6){
						if(password2.length()>=6){
							if(password1.equals(password2)){
								// The request string has the form service name, then key'value
								// pairs, each ended by a semicolon, with every user value passed
								// through escape. The confirmation field is sent as the password,
								// which equals the first field at this point.
								jsonTask2=new JsonTask2(this, "密码修改中...","UpdatePwdService;telephone'"+WebServiceClient.escape(editText1.getText().toString())+";"+"sms'"+WebServiceClient.escape(editText2.getText().toString())+";"+"password'"+WebServiceClient.escape(editText4.getText().toString())+";");
								jsonTask2.execute();
								jsonTask2.setDataDownloadListener(this);
								
							}else{
								Toast.makeText(getApplicationContext(), "亲～ 密码不正确...",Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "亲～ 密码长度不正确...",Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "亲～ 密码长度字数不正确...",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "亲～ 填写的验证码不正确...",Toast.LENGTH_LONG).show();
				}
		        
			};
		break;
		case R.id.traceroute_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.bt_yanzheng:
			// Any exception while building or starting the code request is only printed, so the
			// screen stays as it was.
			try{
			if(editText1.getText().toString().length()==0){
				Toast.makeText(getApplicationContext(), "亲～ 你的手机号不能为空...",Toast.LENGTH_LONG).show();
			}else{
				jsonTask1=new JsonTask1(this, "获取验证码...","SmsService;telephone'"+WebServiceClient.escape(editText1.getText().toString())+";");
				jsonTask1.execute();
				jsonTask1.setDataDownloadListener(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			
		break;
	}
	}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("短信验证码："+data.toString());
		try {
			JSONArray results=new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				// Any result object whose "result" string is not "false" counts as success. The
				// loop visits every element, so two successful elements would schedule two ticking
				// tasks on the same timer.
				if(!results.getJSONObject(i).getString("result").equals("false")){
					sms="";//验证码已发出，由服务器核对
					// t is null after a finished countdown, because LoadHandler cancels it and a
					// cancelled Timer cannot schedule again.
					if(t==null)t=new Timer();
					tt = new TestTimer();
					// A delay of 0 and a period of 1000 ms make the first tick run at once,
					// disabling the button straight away. A full countdown then takes 60 ticks,
					// about one minute.
					t.schedule(tt, 0,1000);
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
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks, so no messages reach the handler after the activity is gone.
		if(t!=null)t.cancel();
	}
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println("提交："+data.toString());
		try {
			JSONArray results=new JSONArray(data.toString());
			for(int i=0;i<results.length();i++){
				// A successful result closes the screen after the toast. A "false" result keeps
				// the form so the user can try again.
				if(!results.getJSONObject(i).getString("result").equals("false")){
					Toast.makeText(getApplicationContext(), "亲～ 密码修改成功...", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "亲～ 查找失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed2() {
		
	}
	@SuppressLint("HandlerLeak")
	class LoadHandler extends Handler {
		public LoadHandler(){
			
		}
		/**
		 * Message 1 disables the button and shows the remaining seconds. Message 2 restores the
		 * label, enables the button, cancels the timer and clears t, so the next successful code
		 * request starts a new Timer.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				bt2.setEnabled(false);				
				bt2.setText("  "+num+"秒");
				break;
			case 2:
				bt2.setText("获取验证码");
				bt2.setEnabled(true);
				t.cancel();// 取消定时器
				t = null;

				break;
			}
		}
	}
	/**
	 * Runs on the Timer's background thread, so it reaches the button only through handler
	 * messages. Each tick sends message 1, then lowers num. Reaching zero also sends message 2 and
	 * resets num to 60.
	 */
	public class TestTimer extends TimerTask {
		@Override
		public void run () {
			handler.sendEmptyMessage(1);
			num--;
			if(num<=0){
				handler.sendEmptyMessage(2);
				num = 60;
			}
			 
		}
	}
}
