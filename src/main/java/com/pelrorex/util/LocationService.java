package com.pelrorex.util;

import com.pelrorex.application.ApplicationExt;

/**
 * The place the phone is at, from the location fix the application holds.
 */
public class LocationService {

	/**
	 * The address of the last location fix, "" before the first one.
	 */
	public static String getAdress() {
		if (ApplicationExt.currentLocation == null
				|| ApplicationExt.currentLocation.getAddrStr() == null) {
			return "";
		}
		return ApplicationExt.currentLocation.getAddrStr();
	}
}
