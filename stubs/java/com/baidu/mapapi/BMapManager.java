// Stand-in for the Baidu map SDK, which no registry serves.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK. Its key check stands for Baidu's licence server, which can't be
 * reached from here: like a licence server, it refuses every key (error 300 to the listener,
 * false to the caller).
 */
public class BMapManager {

	public static final int PERMISSION_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_REFUSED);
		}
		return false;
	}

	public void destroy() {
	}
}
