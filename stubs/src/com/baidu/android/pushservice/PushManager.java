/*
 * Stand-in for the push service SDK, which no registry serves. startWork binds at once, as the
 * push service does, giving this device new user and channel ids, and hands the result to the
 * app's PushMessageReceiver as a PushMessageReceiver.ACTION_RECEIVE broadcast. The service
 * delivers a pushed message as a PushMessageReceiver.ACTION_MESSAGE broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int bindType, String apiKey) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", apiKey == null ? 30603 : 0);
		intent.putExtra("appid", apiKey);
		intent.putExtra("user_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
		intent.putExtra("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
		intent.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	/** The push service's own message delivery: the message reaches the app's receiver. */
	public static void deliverMessage(Context context, String message, String customContentString) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("message_string", message);
		intent.putExtra("custom_content", customContentString);
		context.sendBroadcast(intent);
	}
}
