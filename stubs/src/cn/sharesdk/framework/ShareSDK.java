/*
 * Stand-in for the share SDK, which no registry serves: it keeps the app key and each platform's
 * settings; sharing itself goes through Android's own chooser (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static String appKey;
	private static final Map<String, HashMap<String, Object>> platforms = new HashMap<String, HashMap<String, Object>>();

	public static void initSDK(Context context, String key) {
		appKey = key;
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		platforms.put(platform, info);
	}
}
