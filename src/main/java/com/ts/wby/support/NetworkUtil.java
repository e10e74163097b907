/*
 * Answers whether a network is usable and what the device's IPv4 address is. getInstance builds a
 * fresh object on every call, and that object reads the active network once in its constructor;
 * isNetworkAvailable then reports on that snapshot.
 */
package com.ts.wby.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 工具包 - 网络
 */
public final class NetworkUtil {
	private static NetworkUtil instance = null;
	private ConnectivityManager connectivityManager = null;
	private NetworkInfo activeNetworkInfo = null;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	private NetworkUtil(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured once; a later change in connectivity is seen only by calling getInstance again.
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * 获取新的实例
	 * 
	 * @param context
	 *            上下文
	 * @return 网络接口实现类
	 */
	public static NetworkUtil getInstance(Context context) {
		instance = null;
		instance = new NetworkUtil(context);

		return instance;
	}

	/**
	 * 网络是否可用
	 * 
	 * @return isNetworkAvailable 网络是否可用
	 */
	public boolean isNetworkAvailable() {
		boolean isNetworkAvailable;

		isNetworkAvailable = false;

		// No active network gives null and thus false; otherwise the network must be both
		// connected and available.
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.isConnected()) {
				isNetworkAvailable = activeNetworkInfo.isAvailable();
			}
		}

		return isNetworkAvailable;
	}

	/**
	 * 获取本地IP地址
	 * 
	 * @return localIpAddress 本地IP地址
	 */
    public static String getLocalIpAddress() {
        String localIpAddress;

		localIpAddress = "";

		try {
			for (Enumeration<NetworkInterface> enumeration = NetworkInterface
					.getNetworkInterfaces(); enumeration.hasMoreElements();) {
                NetworkInterface networkInterface = enumeration.nextElement();

				for (Enumeration<InetAddress> enumeration2 = networkInterface
						.getInetAddresses(); enumeration2.hasMoreElements();) {
					InetAddress inetAddress = enumeration2.nextElement();

					// The first non-loopback IPv4 address in interface enumeration order is
					// returned; with none, or on SocketException, the result is an empty string.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress()
								.toString();
					}
				}
			}
		} catch (SocketException socketException) {
			socketException.printStackTrace();
		}

		return localIpAddress;
	}
}
