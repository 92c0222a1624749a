/*
 * Collects a star rating and a text review for the item whose "Id" and "Type" arrive in the
 * launching intent, then submits them as one JsonTask1 request. The rating bar keeps ratestar
 * current, a text watcher keeps a length counter current, and the OK button checks both before it
 * builds the request. The task reports back through dataDownloadedSuccessfully1. The user key is
 * the first comma-separated field of the stored message that GetData returns.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

public class WritePingLunActivity extends Activity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener,DataDownloadListListener1 {
    private Intent intent=null;
    private JsonTask1 jsonTask1=null;
    private EditText editText=null;
    private Button bt1=null,bt2=null;
    private String Id=null;
    /**
     * Stored message split on commas; only element 0 is read, and it is sent as the useridkey
     * value.
     */
    private String[] message=null;
    private RatingBar ratingBar=null;
    /**
     * Rating kept as text; it stays "0" until the user touches the bar, and "0" blocks submission.
     */
    private String ratestar="0";
    private String Type=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_rpinglun);
		message=GetData.getMyMessage(WritePingLunActivity.this).split(",");
		intent=getIntent();
		Id=intent.getStringExtra("Id");
		Type=intent.getStringExtra("Type");
		Log.e("Id", Id);
		init();
 	}
	TextView textView=null; 
	private void init() {
		textView=(TextView)findViewById(R.id.tv1);
		ratingBar=(RatingBar)findViewById(R.id.ratingBar1);
		ratingBar.setOnRatingBarChangeListener(this);
		editText=(EditText)findViewById(R.id.ed);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editText.getText().toString();  
				// Shows the current length against 200, e.g. "37/200"; this code only displays the
				// count and does not enforce it.
				textView.setText(content.length()+"/"+200);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});  
	    bt1=(Button)findViewById(R.id.back);
	    bt2=(Button)findViewById(R.id.ok);
	    bt1.setOnClickListener(this);
	    bt2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.ok:
			// The rating is checked first, so with neither a rating nor text only the rating
			// prompt appears.
			if(!ratestar.equals("0")){
				if(editText.getText().toString().length()!=0){
					// The request is one string of key'value pairs ended by semicolons; only the
					// review text goes through WebServiceClient.escape, while Id, Type, the user
					// key and the star value are inserted as they are.
					jsonTask1 = new JsonTask1(WritePingLunActivity.this, "评论中...", "EvaluationService;idkey'"+Id+";types'"+Type+";useridkey'"+message[0]+";star'"+ratestar+";contents'"+WebServiceClient.escape(editText.getText().toString())+";");
					jsonTask1.execute();
					jsonTask1.setDataDownloadListener(this);
				}else{
					Toast.makeText(WritePingLunActivity.this, "亲～ 您还没填写评价内容 ! ", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(WritePingLunActivity.this, "亲～ 您还没有打分呦 ! ", Toast.LENGTH_LONG).show();
			}
			break; 
		}
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (fromUser) {
			System.out.println("onRatingChanged " + rating);
			// Float to text with ".0" removed: 3.0 becomes "3", while a half step such as 2.5
			// stays "2.5"; changes made from code (fromUser false) are ignored.
			ratestar=(rating+"").replace(".0", "");
		}
	}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("反馈信息："+data.toString());
		try {
			// The reply is a JSON array of objects with a "result" field; each element not equal
			// to "false" shows success and empties the text box.
			JSONArray results=new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if(!results.getJSONObject(i).getString("result").equals("false")){
					Toast.makeText(WritePingLunActivity.this, "评论成功", Toast.LENGTH_LONG).show();
					editText.setText("");
				}else{
					Toast.makeText(WritePingLunActivity.this, "评论失败，请重试...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that cannot be parsed is reported to the user as a failed submission.
			Toast.makeText(WritePingLunActivity.this, "评论失败，请重试...", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void dataDownloadFailed1() {

	}
	private void clear() {

	}
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
}
