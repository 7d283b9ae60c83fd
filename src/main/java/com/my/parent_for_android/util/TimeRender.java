/*
 * Formats the current time in the default time zone, using a new formatter on each call.
 */
package com.my.parent_for_android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式
 */
public class TimeRender {

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
