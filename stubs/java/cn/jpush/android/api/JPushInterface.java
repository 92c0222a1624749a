// Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves: no push
// service runs here, so stopping and resuming only keep the state, as the SDK keeps it across starts.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void stopPush(Context context) {
		state(context, true);
	}

	public static void resumePush(Context context) {
		state(context, false);
	}

	private static void state(Context context, boolean stopped) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
				.putBoolean("stopped", stopped).commit();
	}
}
