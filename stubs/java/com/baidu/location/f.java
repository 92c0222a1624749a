// Stand-in for the Baidu location SDK, which no registry serves.
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Baidu location SDK's background service, which the app stops on exit.
 */
public class f extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
