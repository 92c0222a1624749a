/*
 * Application subclass that, on create, publishes itself through a static reference, starts
 * periodic Baidu location updates, initialises the Baidu map manager and sets AQuery network and
 * bitmap-cache limits. Each location fix is stored in the static currentLocation, and its city,
 * latitude and longitude are saved through SetData. exit() destroys the map manager, stops the
 * location client, stops a service and kills the process. onLowMemory clears the AQuery bitmap
 * cache.
 */
package com.pelrorex.application;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;

import java.io.File;

public class ApplicationExt extends Application {
	

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	public static ApplicationExt application = null;
	
	public static ApplicationExt getInstance() {
		return application;
	}
	
	
	// strKey是在百度API开发者中心http://lbsyun.baidu.com/apiconsole/key上申请的KEY
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	
	public static BMapManager mapMgr = null;
	/**
	 * Static, so every caller shares one fix; null until the first location arrives or
	 * setCurrentLocation runs.
	 */
	public static BDLocation currentLocation = null;

	private LocationClient locationClient = null;
	private BDLocationListener locationListener = null;
	
	/**
	 * Stays true unless the map SDK reports permission error 300.
	 */
	public boolean m_bKeyRight = true;	// 授权Key正确，验证通过

	@Override
	public void onCreate() {
		super.onCreate();
		// Must precede initMapAndLocation, since MyGeneralListener calls getInstance() from map
		// callbacks.
		application = this;
		initMapAndLocation();
		initAquery();
	}

	public void initAquery() {
		// The cache directory is QuNa/cache/ under the external storage root.
		AQUtility.setCacheDir(new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "QuNa"
				+ File.separator + "cache" + File.separator));

		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		BitmapAjaxCallback.setPixelLimit(160000); // 400*400
		BitmapAjaxCallback.setMaxPixelLimit(2000000);
	}

	public void initMapAndLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationListener();
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setProdName(getClass().getName());
		option.setCoorType("bd09ll"); // 坐标类型：bd09ll：百度经纬度；bd09：百度墨卡托；gcj02：国测局经纬度；
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setScanSpan(5000); // 设置后调用LocationClient中的start()，表示设置定位模式为定时定位，单位是ms
		option.disableCache(true); //禁止使用缓存的定位数据
		option.setProdName("com.daijiaclient"); // 设置产品线名称
		option.setOpenGps(true); // true表示打开GPS
		option.setPoiNumber(5); // 设置返回poi的个数
		option.setPoiDistance(2000); // 设置发起定位请求时，召回来源于GPS的最低阈值
		option.setPoiExtraInfo(true); // 设置是否需要POI的电话和地址等详细信息

		option.setPriority(2); // 设置定位优先级
		// Options are applied before start() so every request uses the 5000 ms periodic mode.
		locationClient.setLocOption(option);

		locationClient.start();
		// 轮流定位
		locationClient.requestLocation();

		mapMgr = new BMapManager(this);
		// A refused key reaches MyGeneralListener (its toast, m_bKeyRight false) and a failed init
		// shows a toast too; mapMgr stays non-null and startup continues.
		if (!mapMgr.init(strKey, new MyGeneralListener())) {
			Toast.makeText(this, "初始化地图失败", Toast.LENGTH_LONG).show();
		}
	}

	public BMapManager getMapMgr() {
		return mapMgr;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		Log.d("11代驾司机：>>>>>>", getClass().getName() + " onTerminate()");
	}

	public BDLocation getCurrentLocation() {
		return currentLocation;
	}

	public void exit() {
		if (mapMgr != null) {
			mapMgr.destroy();
			mapMgr = null;
		}

		if (locationClient != null) {
			// Must run before locationClient is nulled, because unRegisterLocationListener
			// dereferences it.
			unRegisterLocationListener(locationListener);
			locationClient.stop();
			locationClient = null;
		}

		stopService(new Intent(this, f.class));
		// Ends the app's own process, so exit() does not return normally.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void setCurrentLocation(BDLocation currentLocation) {
		ApplicationExt.currentLocation = currentLocation;
	}

	/**
	 * Requires locationClient, so it is only valid before exit().
	 */
	public void unRegisterLocationListener(BDLocationListener listener) {
		locationClient.unRegisterLocationListener(listener);
	}

	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误；3: 网络数据错误
			if (iError == 2) {
				Toast.makeText(ApplicationExt.getInstance()
						.getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG)
						.show();
			} else if (iError == 3) {
				Toast.makeText(ApplicationExt.getInstance()
						.getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(
						ApplicationExt.getInstance().getApplicationContext(),
						"请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG)
						.show();
				ApplicationExt.getInstance().m_bKeyRight = false;
			}
		}

	}
	
	class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, leaving the previous currentLocation in place.
			if (location != null) {
				ApplicationExt.currentLocation = location;
				// The city is saved only while the stored city is empty, so the first reported
				// city is kept.
				if (location.getCity() != null&&GetData.getCity(ApplicationExt.this).equals("")) {
					SetData.setCity(ApplicationExt.this, location.getCity());
				}
				// Latitude and longitude are stored as decimal strings; for example, 39.9 becomes
				// "39.9".
				if ((location.getLatitude() + "") != null) {
					SetData.setLat(ApplicationExt.this, location.getLatitude()
							+"");
				}
				if ((location.getLongitude() + "") != null) {
					SetData.setLong(ApplicationExt.this,
							location.getLongitude() + "");
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	@Override
	public void onLowMemory() {
		// Drops AQuery's cached bitmaps to free memory before the framework's own handling.
		BitmapAjaxCallback.clearCache();
		super.onLowMemory();
	}
}
