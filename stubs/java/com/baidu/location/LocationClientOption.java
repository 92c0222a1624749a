// Stand-in for the Baidu location SDK, which no registry serves.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the options of a LocationClient. Only the scan span
 * changes what the stand-in does; the others are taken and left unused.
 */
public class LocationClientOption {

	int scanSpan = 0;

	public void setProdName(String prodName) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}

	public void setPriority(int priority) {
	}
}
