/*
 * Handles a location fix for LocationService by marking push and search as enabled and packing the
 * address and coordinates into a JSON string on the application object. It then broadcasts that a
 * location is ready and stops the service, so one fix ends the service.
 */
package com.ts.wby.service;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ts.wby.support.PrefsHelper;

/**
 * 定位结果回调
 */
public final class LocationCallback implements BDLocationListener {

	
	LocationService service;
	
	public LocationCallback(LocationService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		
		if (location == null)
			return;
		service.app.pushEnabled = true;
		
		PrefsHelper.getInstance(service.getApplicationContext()).putBoolean2("isSearch", true);
		String city = location.getCity();
		String province = location.getProvince();
		// Missing address parts become empty strings in the JSON; city is not given a default.
		if (province == null) {
			province = "";
		}
		String district = location.getDistrict();
		if (district == null) {
			district = "";
		}
		String street = location.getStreet();
		if (street == null) {
			street = "";
		}
		// Degrees are scaled by a million and truncated to int, e.g. 31.2304 becomes 31230400.
		int latitude = (int) (location.getLatitude() * 1E6);
		int longitude = (int) (location.getLongitude() * 1E6);
		
		service.app.deviceIdentifier = 
				"{\"province\":\"" + province + "\",\"city\":\"" + city + "\",\"district\":\"" + district + "\",\"street\":\"" + street
				+ "\",\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}";
		service.sendBroadcast(new Intent("intent_action_location"));
		service.stopSelf();
	}

}
