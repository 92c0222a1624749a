// Stand-in for the Baidu map SDK, which no registry serves.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK: network and key-check results of BMapManager.init.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
