package com.pelrorex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrorex.getsetDate.GetData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 公共工具：服务器地址、网络、距离、日期与时间比较。
 */
public class RandomUtil {

	/**
	 * Prefix of every image, file and upgrade path the server answers; it is the backend's
	 * address (see WebServiceClient).
	 */
	public static String imgUrl = WebServiceClient.SERVER;

	private static final double EARTH_RADIUS = 6378.137;// 地球半径（千米）

	/**
	 * "yes" while the active network is wifi, "no" otherwise.
	 */
	public static String isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "yes";
		}
		return "no";
	}

	/**
	 * Distance in km between two points given in degrees, as decimal text.
	 */
	public static String GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return (s * EARTH_RADIUS) + "";
	}

	/**
	 * 今天，yyyy-MM-dd。
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The day n days after date (yyyy-MM-dd), in the same form.
	 */
	public static String getDay(int n, String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return format.format(calendar.getTime());
	}

	/**
	 * 星期几：一 … 六、日（显示在"周"之后）。
	 */
	public static String getWeek(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1) + "";
	}

	/**
	 * Compares the day of now (yyyy-MM-dd HH:mm:ss, or just the date) with date (yyyy-MM-dd):
	 * "小于" when now is the earlier day, "相等" on the same day, "大于" when later.
	 */
	public static String times(String now, String date) {
		return compare(now.trim().split(" ")[0], date.trim(), "yyyy-MM-dd");
	}

	/**
	 * Compares two clock times (HH:mm:ss): "小于" when the first is earlier.
	 */
	public static String times2(String clock1, String clock2) {
		return compare(clock1.trim(), clock2.trim(), "HH:mm:ss");
	}

	private static String compare(String a, String b, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			int c = format.parse(a).compareTo(format.parse(b));
			if (c < 0) {
				return "小于";
			} else if (c == 0) {
				return "相等";
			} else {
				return "大于";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The stored user record (id,nickname,phone,password,...), "" when logged out.
	 */
	public static String getMymessage(Context context) {
		return GetData.getMyMessage(context);
	}

	/**
	 * This build's version name, compared with the server's VERSIONCODE.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
