/*
 * Writes app settings into the default SharedPreferences, one fixed key per method, for GetData to
 * read back with the same keys. Each call opens its own editor and calls commit, which writes to
 * disk synchronously on the calling thread; the boolean result is ignored, so a failed write is
 * not reported. Several settings changed together are therefore saved as separate writes, not as
 * one batch.
 */
package com.pelrorex.getsetDate;

import android.content.Context;
import android.preference.PreferenceManager;

public class SetData {

	public static void setMyMessage(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("message", value).commit();
	}
	
	public static void setType(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("type", value).commit();
	}	
	
	/**
	 * value is unboxed for putBoolean, so passing null throws a NullPointerException.
	 */
	public static void setJiZhu(Context con, Boolean value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putBoolean("jizhu", value).commit();
	}	
	
	public static void setUp(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Up", value).commit();
	}		
	
	/**
	 * Writes the key "Order", which GetData has no method to read.
	 */
	public static void setOrder(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Order", value).commit();
	}	
	
	public static void setCity(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("City", value).commit();
	}	
	
	/**
	 * Stores the value as given; the list adapter later parses it with new Double, so it should be
	 * a decimal number string.
	 */
	public static void setLat(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Lat", value).commit();
	}		
	
	public static void setLong(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Long", value).commit();
	}		
	
	/**
	 * Storing "" makes the list adapters load pictures even off wifi; any non-empty value hides
	 * them off wifi.
	 */
	public static void setWifi(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("wifi", value).commit();
	}		
	
	/**
	 * GetData reads this key with "1" as the default when it was never written.
	 */
	public static void setTongZhi(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("tongzhi", value).commit();
	}	
	
	public static void setWeiXin(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("weixin", value).commit();
	}		
	
	public static void setOut(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("out", value).commit();
	}	
	
	public static void setTimes(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("times", value).commit();
	}	
	
	public static void setTimes2(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("times2", value).commit();
	}
	
	public static void setVersion(Context con, String value) {
		PreferenceManager.getDefaultSharedPreferences(con).edit()
				.putString("Version", value).commit();
	}	

}
