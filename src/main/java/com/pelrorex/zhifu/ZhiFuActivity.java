package com.pelrorex.zhifu;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.pelrorex.Interface.ZhiFuListener;
import com.sport.Alipay.PartnerConfig;

/**
 * Alipay payment of one order. value is "title,amount"; GotoZhi() hands the order to Alipay off
 * the UI thread, and the listener gets ZhiFuState("支付成功" / "已取消支付" / "支付失败", memo).
 */
public class ZhiFuActivity {

	private Activity activity;
	private String[] value;
	private ZhiFuListener zhiFuListener;

	public ZhiFuActivity(Activity activity, String value) {
		this.activity = activity;
		this.value = value.split(",");
	}

	public void setMemberListener(ZhiFuListener zhiFuListener) {
		this.zhiFuListener = zhiFuListener;
	}

	public void GotoZhi() {
		final String orderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"&seller_id=\""
				+ PartnerConfig.SELLER + "\"&out_trade_no=\"" + System.currentTimeMillis()
				+ "\"&subject=\"" + value[0] + "\"&body=\"" + value[0] + "\"&total_fee=\""
				+ value[1] + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread() {
			public void run() {
				// 结果如 resultStatus={9000};memo={…};result={…}
				final String result = new PayTask(activity).pay(orderInfo, true);
				final String status = part(result, "resultStatus");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (status.equals("9000")) {
							zhiFuListener.ZhiFuState("支付成功", part(result, "memo"));
						} else if (status.equals("6001")) {
							zhiFuListener.ZhiFuState("已取消支付", part(result, "memo"));
						} else {
							zhiFuListener.ZhiFuState("支付失败", part(result, "memo"));
						}
					}
				});
			}
		}.start();
	}

	/** The value in braces after key= in Alipay's result. */
	private static String part(String result, String key) {
		for (String item : result.split(";")) {
			if (item.startsWith(key + "={")) {
				return item.substring(key.length() + 2, item.lastIndexOf("}"));
			}
		}
		return "";
	}
}
