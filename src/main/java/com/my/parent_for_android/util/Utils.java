/*
 * Static helpers: getLogText reads "log_text" from the default preferences and returns "" when it
 * is absent, and getMetaValue reads a string from the application's meta-data. logStringCache is a
 * public mutable static string that starts out empty.
 */
package com.my.parent_for_android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 推送相关的工具方法
 */
public class Utils {
	public static String logStringCache = "";

	/** 读取保存的推送日志 */
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/** 读取AndroidManifest中application的meta-data；没有时返回null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The null check covers apps with no meta-data; a missing key also gives null.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
