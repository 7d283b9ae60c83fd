/*
 * Asks ConnectivityManager for the active network and returns true only when one exists and is
 * connected. A missing manager or no active network gives false.
 */
package com.my.parent_for_android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/** 当前有活动且已连接的网络 */
	public static boolean isNetworking(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
