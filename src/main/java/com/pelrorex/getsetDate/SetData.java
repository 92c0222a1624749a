package com.pelrorex.getsetDate;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes the default shared preferences under the keys GetData reads. Each setter does its own
 * separate commit.
 */
public class SetData {

	/**
	 * commit() writes to disk on the calling thread before returning. Its success flag is ignored
	 * here.
	 */
	public static void setMyMessage(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("message", msg_id).commit();
	}
	
	public static void setType(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("type", msg_id).commit();
	}	
	
	/**
	 * msg_id is unboxed for putBoolean, so passing null throws a NullPointerException.
	 */
	public static void setJiZhu(Context con, Boolean msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putBoolean("jizhu", msg_id).commit();
	}	
	
	public static void setUp(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Up", msg_id).commit();
	}		
	
	public static void setOrder(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Order", msg_id).commit();
	}	
	
	public static void setCity(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("City", msg_id).commit();
	}	
	
	/**
	 * Stored as a string, and the adapters parse it back into a double.
	 */
	public static void setLat(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Lat", msg_id).commit();
	}		
	
	public static void setLong(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Long", msg_id).commit();
	}		
	
	public static void setWifi(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("wifi", msg_id).commit();
	}		
	
	public static void setTongZhi(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("tongzhi", msg_id).commit();
	}	
	
	public static void setWeiXin(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("weixin", msg_id).commit();
	}		
	
	public static void setOut(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("out", msg_id).commit();
	}	
	
	public static void setTimes(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("times", msg_id).commit();
	}	
	
	public static void setTimes2(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("times2", msg_id).commit();
	}
	
	public static void setVersion(Context con, String msg_id) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Version", msg_id).commit();
	}	

}
