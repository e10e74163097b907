/*
 * Produces one device identifier and keeps it both in a static field and in the "sharedPreference"
 * preferences file, so it stays the same across calls and restarts. getDeviceId and
 * getDeviceIdentifier only delegate to getDeviceUid. The first call needs a Context for the
 * preferences and system services; once the value is cached, later calls return it without using
 * the Context.
 */
package com.ts.wby.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 工具包 - 设备标识
 */
public final class DeviceUtil {

	public static String getDeviceId(final Context context) { return getDeviceUid(context); }

	public static String getDeviceIdentifier(final Context context) { return getDeviceUid(context); }

	/**
	 * Memory cache; being static, it lasts for the whole process and is shared by every caller.
	 */
	private static String deviceId = null;
	/**
	 * Opened by the first call that misses the memory cache and reused after that.
	 */
	private static SharedPreferences sp = null;

	/**
	 * Lookup order: memory cache, then the "deviceUID" preference, then the telephony id, then the
	 * Wi-Fi MAC, then a random id stored under "uuidKey". Whatever is found first is persisted, so
	 * later calls return it unchanged.
	 */
	public static String getDeviceUid(final Context context) {
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}

		if (sp == null) {
			sp = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		}

		// Assigning straight to deviceId lets a null from preferences fall through to the lookups
		// below.
		deviceId = sp.getString("deviceUID", null);

		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}

		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

        if (deviceId != null) {
            final char[] lIMEIarr = deviceId.toCharArray();
            boolean allZeros = true;
            for (final char c : lIMEIarr) {
                if (c != '0') {
                    allZeros = false;
                    break;
                }
            }
            // An id made only of zeros is treated as missing.
            if (allZeros) {
                deviceId = null;
            }
        }
		// Reached when telephony gave null, an empty string or all zeros.
		if (TextUtils.isEmpty(deviceId)) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();

			if (wifiInfo != null) {
                String mac = wifiInfo.getMacAddress();
				// Since Android 6 the MAC reads as this fixed placeholder, the same on every device.
				if (mac == null || "02:00:00:00:00:00".equals(mac)) {
					// Falls back to the same stored random id used when there is no Wi-Fi info, so
					// both paths agree on one value.
					mac = sp.getString("uuidKey", null);

					if (mac == null) {
						// A 32-hex UUID minus two characters, prefixed with "id", keeps the length
						// at 32.
						mac = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
						// commit writes synchronously, so the id is on disk before this call
						// returns.
						sp.edit().putString("uuidKey", mac).commit();
					}
				}
				// Lowercased with ":" and "-" removed. For example, "AA:BB:CC:00:11:22" becomes
				// "aabbcc001122".
				deviceId = mac.toLowerCase().replaceAll(":", "").replaceAll("-", "");
			} else {
				// With no Wi-Fi info the stored random id is reused or created; it is not
				// lowercased or stripped, because a UUID string already uses lowercase hex.
				deviceId = sp.getString("uuidKey", null);

				if (deviceId == null) {
					deviceId = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
					sp.edit().putString("uuidKey", deviceId).commit();
				}
			}
		}

		// Whichever source won is saved as deviceUID, so the next process finds it at the
		// preference lookup and skips the rest.
		sp.edit().putString("deviceUID", deviceId).commit();

		return deviceId;
	}
}
