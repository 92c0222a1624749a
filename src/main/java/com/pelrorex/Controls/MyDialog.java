/*
 * Builds and immediately shows one of four fixed alert dialogs chosen by an int mode, filling in
 * the string given to the constructor where a mode needs it.
 */
package com.pelrorex.Controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 对话框生成类。
 * mode:
 * 0--fail：密码
 * 1--alert：登陆失败,请重试...
 * 2--call：联系客服：xxx
 * 3--tip：模块尚未开通，敬请期待！
 *
 */
public class MyDialog {

	/**
	 * Shown after the password label in mode 0 and used as the number to call in mode 2; other
	 * modes ignore it.
	 */
	private String _telephone = null;
	private Context _context = null;
	
	public MyDialog(Context context, String telephone) {
		_context = context;
		_telephone = telephone;
	}

	/** 
	 * 显示警告提示 
	 */
	public void CreatDialog(int mode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);

		// A mode other than 0 to 3 sets nothing, so an empty, untitled dialog is still shown.
		switch(mode) {
		case 0:
			builder.setTitle("查找结果");
			builder.setMessage("密码：" + _telephone);
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});

			break;
		case 1:
			builder.setTitle("提示");
			builder.setMessage("登陆失败,请重试....");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});

			// Both buttons only close the dialog, since their listeners do nothing.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});
			break;
		case 2:
			builder.setTitle("提示");
			builder.setMessage("联系客服: " + _telephone);
			builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// ACTION_CALL places the call directly through the tel: URI instead of opening
					// the dialer, and Android allows it only when the app holds the CALL_PHONE
					// permission.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + _telephone));
					_context.startActivity(intent);
				}

			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});
			break;
		case 3:
			builder.setTitle("温馨提示");
			builder.setMessage("模块尚未开通，敬请期待！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});

			break;
		}

		builder.create().show(); //此方法显示提示对话框.
	}

}
