/*
 * Lets the logged-in user change their password. The stored user record from GetData is split on
 * commas, giving the id at index 0 and the saved password at index 3. Each of the three password
 * fields is capped at 8 characters. On confirm, the input is checked: all fields filled, the old
 * password matches when one is saved, the new password has at least 6 characters and both entries
 * are equal. It is then sent to ChangePasswordService through JsonTask1. A successful reply
 * rewrites the stored record through SetData and closes the screen.
 */
package com.pelrorex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * 修改密码 Activity
 * */
public class UpPassWordActivity extends Activity implements View.OnClickListener,DataDownloadListListener1 {
	
	private Button bt1=null;//返回
	private Button bt2=null;//确定
	private EditText editText1=null;//原始密码
	private EditText editText2=null;//新密码
	private EditText editText3=null;//新密码
	private String[] Mymessage=null;//当前登陆用户的信息 "IDKEY,NICKNAME,TELEPHONE,PASSWORD,USERCODE,OUTLOGIN,HEADIMGS"
	
	private JsonTask1 jsonTask1=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_uppassword);		
		// Index 3 is read later, so the stored record must split into at least four fields.
		Mymessage=GetData.getMyMessage(this).split(",");
		Show();
	}
	
	/***
	 * 初始化界面数据
	 */
	private void Show()
	{
		// Taps on the root view are handled in onClick, which hides the soft keyboard.
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		bt1=(Button)this.findViewById(R.id.back);
		bt2=(Button)this.findViewById(R.id.ok);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		editText1=(EditText)this.findViewById(R.id.ed1);
		editText2=(EditText)this.findViewById(R.id.ed2);
		editText3=(EditText)this.findViewById(R.id.ed3);
		// onTextChanged records the new text, and afterTextChanged checks it. Past 8 characters,
		// it deletes from one before the cursor start up to the cursor end, then writes the text
		// back and restores the cursor.
		editText1.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  //变化后的文本  
			private int editStart;  //光标开始位置  
			private int editEnd;   //光标结束位置  
			private final int charMaxNum = 8;  
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		}     

		@Override  
		public void onTextChanged(CharSequence s, int start, int before, int count) {  
			
			temp = s;  
		}     

		@Override  
		public void afterTextChanged(Editable s) {  
			editStart = editText1.getSelectionStart();  
			editEnd = editText1.getSelectionEnd();  
	       if (temp.length() > charMaxNum) {  
			Toast.makeText(UpPassWordActivity.this,"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();  
			s.delete(editStart-1, editEnd);  
			int tempSelection = editStart;  
			editText1.setText(s);  
			editText1.setSelection(tempSelection);  
			}     
		}
		});
		
		
		// The same 8-character cap for the confirmation field, editText3.
		editText3.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  //变化后的文本  
			private int editStart;  //光标开始位置  
			private int editEnd;   //光标结束位置  
			private final int charMaxNum = 8;  
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		}     

		@Override  
		public void onTextChanged(CharSequence s, int start, int before, int count) {  
			
			temp = s;  
		}     

		@Override  
		public void afterTextChanged(Editable s) {  
			editStart = editText3.getSelectionStart();  
			editEnd = editText3.getSelectionEnd();  
	       if (temp.length() > charMaxNum) {  
			Toast.makeText(UpPassWordActivity.this,"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();  
			s.delete(editStart-1, editEnd);  
			int tempSelection = editStart;  
			editText3.setText(s);  
			editText3.setSelection(tempSelection);  
			}     
		}
		});
		
		// The same 8-character cap for the new password field, editText2.
		editText2.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  //变化后的文本  
			private int editStart;  //光标开始位置  
			private int editEnd;   //光标结束位置  
			private final int charMaxNum = 8;  
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		}     

		@Override  
		public void onTextChanged(CharSequence s, int start, int before, int count) {  
			
			temp = s;  
		}     

		@Override  
		public void afterTextChanged(Editable s) {  
			editStart = editText2.getSelectionStart();  
			editEnd = editText2.getSelectionEnd();  
	       if (temp.length() > charMaxNum) {  
			Toast.makeText(UpPassWordActivity.this,"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();  
			s.delete(editStart-1, editEnd);  
			int tempSelection = editStart;  
			editText2.setText(s);  
			editText2.setSelection(tempSelection);  
			}     
		}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
        case R.id.ok:
			if(editText1.getText().toString().length()==0||editText2.getText().toString().length()==0||
			editText3.getText().toString().length()==0)
			{
				Toast.makeText(this.getApplicationContext(), "亲～ 信息不能为空...",
                        Toast.LENGTH_LONG).show();
				return;
			}
			// An empty saved password skips the old-password check, so any non-empty input passes.
			// The record's password is saved empty when getJiZhu is false.
			if(!Mymessage[3].equals("") && !Mymessage[3].equals(editText1.getText().toString()))
			{
				Toast.makeText(this.getApplicationContext(), "亲～ 原始密码不正确...",
                        Toast.LENGTH_LONG).show();
				return;
			}
			String password1 = editText2.getText().toString(); 
	        String password2 = editText3.getText().toString(); 
	        // Together with the 8-character cap from the watchers, a new password must be 6 to 8
	        // characters long.
	        if(password1.length()<6)
	        {
	        	Toast.makeText(this.getApplicationContext(), "亲～ 密码长度字数不正确...",
                        Toast.LENGTH_LONG).show();
	        	return;
	        }
	        if(password2.length()<6)
	        {
	        	Toast.makeText(this.getApplicationContext(), "亲～ 密码长度不正确...",
                        Toast.LENGTH_LONG).show();
	        	return;
	        }
	        // Exact match required. For example, "abc123" and "abc124" are rejected.
	        if(!password1.equals(password2))
	        {
	        	Toast.makeText(this.getApplicationContext(), "亲～ 新密码不正确...",
                        Toast.LENGTH_LONG).show();
	        	return;
	        }
	        
	        //更新
	        jsonTask1=new JsonTask1(this, "密码修改中...","ChangePasswordService;id'"+Mymessage[0]+";"
            +"oldpassword'"+WebServiceClient.escape(editText1.getText().toString())+";"
	        +"newpassword'"+WebServiceClient.escape(editText3.getText().toString())+";");

	        jsonTask1.execute();
	        jsonTask1.setDataDownloadListener(this);
	        
	        break;
        
		case R.id.traceroute_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		    imm.hideSoftInputFromWindow(v.getWindowToken(),0 );
			break;
		}
	}
	
	
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
        JSONArray results;
		try {
			results = new JSONArray(data.toString());
	    	for (int i = 0; i < results.length(); i++) 
	    	{
	    		// A "false" result only shows a toast, and the screen stays open so the user can
	    		// retry.
	    		if(results.getJSONObject(i).getString("result").equals("false"))
	    		{
	    			 Toast.makeText(this.getApplicationContext(), "亲～ 修改失败，请重试",Toast.LENGTH_LONG).show();
	    			
	    		}
	    		else
	    		{
	    			// Each row holds the updated user record, which is written back in the same
	    			// seven-field order as Mymessage.
	    			JSONArray rows = new JSONArray(results.getJSONObject(i).getString("data"));
	                for (int j = 0; j < rows.length(); j++)
				    {
				    	String id=rows.getJSONObject(j).getString("IDKEY");
	                    String nickname=rows.getJSONObject(j).getString("NICKNAME");
	                    String tele=rows.getJSONObject(j).getString("TELEPHONE");
	                    String key=rows.getJSONObject(j).getString("PASSWORD");
	                    String code=rows.getJSONObject(j).getString("USERCODE");
	                    String login=rows.getJSONObject(j).getString("OUTLOGIN");
	                    String head=rows.getJSONObject(j).getString("HEADIMGS");
	                    // An empty head image is stored as "nil" instead of an empty string.
	                    if(head.equals(""))
	                    {
	                    	 head="nil";
	                    }
	                    // The new password is kept in the stored record only when getJiZhu returns
	                    // true; otherwise that field is empty.
	                    SetData.setMyMessage(this, id+","+nickname+","+tele+","+(GetData.getJiZhu(this)?key:"")+","+code+","+login+","+head);
	                    Toast.makeText(this.getApplicationContext(), "亲～ 修改成功",Toast.LENGTH_LONG).show();	
	                    this.finish();
					}
	    		}
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}


	/**
	 * A failed request does nothing here, so no message is shown and the screen stays as it was.
	 */
	@Override
	public void dataDownloadFailed1() {
		
	}		

}
