// Stand-in for Alipay's payment SDK, which no registry serves: billing, so it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay's cashier. None can be reached from here, so each payment ends cancelled (6001);
 * only a test's own call to answerNext can make the next one end otherwise, e.g. paid (9000).
 */
public class PayTask {

	private static String next = null;

	public static synchronized void answerNext(String resultStatus) {
		next = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = next == null ? "6001" : next;
			next = null;
		}
		return "resultStatus={" + status + "};memo={" + (status.equals("6001") ? "用户取消" : "")
				+ "};result={}";
	}
}
