/*
 * Lets the user replace their avatar. The cached profile string is split on commas: index 0 is the
 * user id sent with the upload, and index 6 is the avatar path, shown after RandomUtil.imgUrl. The
 * choose button opens the system content picker. A picked image is read, Base64-encoded and
 * uploaded through JsonTask1. The success callback rewrites the cached profile in the same
 * seven-field order and shows the new avatar.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CircleImageView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：修改头像（从相册选取图片上传）
 */
public class UpHeadActivity extends Activity implements View.OnClickListener, DataDownloadListListener1 {

	private static final int PICK = 1;
	private Button bt1 = null;// 返回
	private Button bt2 = null;// 选择图片
	private CircleImageView image1 = null;
	private String[] Mymessage = null;
	private ImageLoader imageLoader = null;
	private JsonTask1 jsonTask1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_uphead);
		// Field positions matter here: 0 is the id, 1 the nickname, 2 the phone, 3 the password, 4
		// the user code, 5 the logout flag and 6 the avatar path.
		Mymessage = GetData.getMyMessage(this).split(",");
		imageLoader = new ImageLoader(this);
		image1 = (CircleImageView) findViewById(R.id.head);
		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.bt_xuanze);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		imageLoader.DisplayImage(RandomUtil.imgUrl + Mymessage[6], image1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_xuanze:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores a cancelled pick, another request code, and a result that carries no content
		// Uri.
		if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			byte[] picture = Util.read(getContentResolver().openInputStream(data.getData()));
			// The request text has the form "Service;key'value;key'value;". NO_WRAP keeps the
			// Base64 text on a single line, with no line breaks inside it.
			jsonTask1 = new JsonTask1(this, "上传中", "UploadHeadImgService;id'" + Mymessage[0]
					+ ";img'" + Base64.encodeToString(picture, Base64.NO_WRAP) + ";");
			jsonTask1.execute();
			jsonTask1.setDataDownloadListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to open or read the picked image ends here, and no upload starts.
			Toast.makeText(getApplicationContext(), "亲～ 图片读取失败...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				// Each entry whose result is not "false" carries a "data" string that is itself a
				// JSON array of user rows.
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					JSONArray rows = new JSONArray(jArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < rows.length(); j++) {
						JSONObject u = rows.getJSONObject(j);
						String head = u.getString("HEADIMGS");
						if (head.equals("")) {
							// An empty avatar path is stored as "nil" because String.split drops
							// trailing empty strings: "1,a,b,c,d,e," would split into only six
							// parts, and Mymessage[6] would then throw.
							head = "nil";
						}
						// The password is kept only while the remember setting is on; otherwise
						// its slot stays empty. The slot is not trailing, so all seven fields
						// still survive the split.
						SetData.setMyMessage(this, u.getString("IDKEY") + "," + u.getString("NICKNAME") + ","
								+ u.getString("TELEPHONE") + "," + (GetData.getJiZhu(this) ? u.getString("PASSWORD") : "") + ","
								+ u.getString("USERCODE") + "," + u.getString("OUTLOGIN") + "," + head);
						imageLoader.DisplayImage(RandomUtil.imgUrl + head, image1);
						Toast.makeText(getApplicationContext(), "亲～ 上传成功...", Toast.LENGTH_LONG).show();
					}
				} else {
					// This toast appears once for each entry marked "false".
					Toast.makeText(getApplicationContext(), "亲～ 上传失败，请稍后重试...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed request shows nothing, and the old avatar stays.
	 */
	@Override
	public void dataDownloadFailed1() {

	}
}
