// Stand-in for ShareSDK's framework utilities, which no registry serves.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/** The app's cache folder (with a trailing separator) for files to share. */
	public static String getCachePath(Context context, String category) {
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}
}
