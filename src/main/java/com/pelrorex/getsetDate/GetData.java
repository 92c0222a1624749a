/*
 * Reads app settings from the default SharedPreferences, each method returning the stored value
 * for one fixed key or a default when it is absent. The keys must match those written by SetData
 * exactly, including case, such as "Up", "City", "Lat", "Long" and "Version".
 */
package com.pelrorex.getsetDate;

import android.content.Context;
import android.preference.PreferenceManager;

public class GetData {
	public static String getMyMessage(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"message", "");
	}
	
	public static String getType(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"type", "");
	}
	
	/**
	 * Returns false until setJiZhu has stored a value.
	 */
	public static boolean getJiZhu(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getBoolean(
				"jizhu", false);
	}
	
	public static String getUp(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"Up", "");
	}
	
	public static String getCity(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"City", "");
	}	
	
	/**
	 * Stored as a string; the list adapter parses it with new Double, so the empty default makes
	 * that parse throw.
	 */
	public static String getLat(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"Lat", "");
	}	
	
	public static String getLong(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"Long", "");
	}	
	
	/**
	 * Defaults to "1"; the list adapters hide pictures off wifi whenever this is non-empty and
	 * show them only when it is "".
	 */
	public static String getWifi(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"wifi", "1");
	}	
	
	/**
	 * Defaults to "1", unlike most keys here, which default to "".
	 */
	public static String getTongZhi(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"tongzhi", "1");
	}	
	
	public static String getWeiXin(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"weixin", "");
	}	
	
	public static String getOut(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"out", "");
	}	
	
	public static String getTimes(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"times", "");
	}	
	
	public static String getTimes2(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"times2", "");
	}		
	
	public static String getVersion(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"Version", "");
	}
	
}
