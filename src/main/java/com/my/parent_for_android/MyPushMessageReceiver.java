/*
 * Receives push service callbacks and forwards them to the MainActivity that MainService has
 * registered under the name "MainActivity", so nothing is shown while that activity is not
 * registered. On a successful bind the three ids are saved to default preferences first, then the
 * activity gets an empty map with the tag "onBind". Each message goes over as a map under the tag
 * "onMessage".
 */
package com.my.parent_for_android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.my.parent_for_android.activity.MainActivity;
import com.my.parent_for_android.service.MainService;

import java.util.HashMap;

/**
 * 推送接收：绑定成功后保存推送id并交给首页上报；收到消息时由首页发通知
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// A nonzero errorCode means the bind failed, so nothing is saved or forwarded.
		if (errorCode == 0) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("userId", userId);
			editor.putString("channelId", channelId);
			editor.putString("requestId", requestId);
			// commit writes synchronously, so the ids are stored before the activity hears of the
			// bind.
			editor.commit();
			updateContent(context, new HashMap<String, String>(), "onBind");
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		HashMap<String, String> map = new HashMap<String, String>();
		// customContentString may be null; HashMap keeps a null value as given.
		map.put("message", message);
		map.put("customContentString", customContentString);
		updateContent(context, map, "onMessage");
	}

	private void updateContent(Context context, HashMap<String, String> map, String tag) {
		MainActivity main = (MainActivity) MainService.getActivityByName("MainActivity");
		if (main != null) {
			main.updateContent(context, map, tag);
		}
	}
}
