/*
 * Obtains a location fix with the Baidu location client and then shuts down. LocationCallback
 * stops the service after a fix, and StopLocationReceiver stops it when the stop-location or
 * finish-all broadcast arrives. onDestroy stops the client and unregisters the receiver. The app
 * field is shared with the callback, which writes its results there.
 */
package com.ts.wby.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ts.chat.WBYApplication;

public class LocationService extends Service {
    WBYApplication app;
    private LocationClient locationClient;
    private BroadcastReceiver stopReceiver = new StopLocationReceiver(
			this);

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 注册停止定位服务的receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STOP_LOCATION_RE");
        registerReceiver(stopReceiver, intentFilter);
        // One receiver is registered under two filters; the single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(stopReceiver, new IntentFilter("intent_action_finishall"));
        
        // Assigned before the listener is registered, since LocationCallback reads service.app on
        // every fix.
        app = (WBYApplication) getApplication();
        this.locationClient = new LocationClient(getApplicationContext());
        this.locationClient.registerLocationListener(new LocationCallback(this));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 只接受支持的坐标系类型
        String coorType = "bd09ll".toLowerCase();
        if (coorType.equals("gcj02") || coorType.equals("bd09") || coorType.equals("bd09ll")) {
        	option.setCoorType(coorType);
        }
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        // Asks for periodic fixes every 30000 ms, although the callback stops the service after a
        // fix.
        option.setScanSpan(30*1000);
        this.locationClient.setLocOption(option);
        this.locationClient.start();
        this.locationClient.requestLocation();
    }

    @Override
    public void onDestroy() {
        // The try block keeps a failure in stop or unregister from skipping super.onDestroy.
        try {
			if (this.locationClient != null)
				this.locationClient.stop();
			unregisterReceiver(stopReceiver);
		} catch (Exception e) {
			e.toString();
		}
        super.onDestroy();
    }

}
