/*
 * Shows toasts from any thread. Each call starts a short-lived thread that posts work to a handler
 * bound to the main looper, so the Toast is always created and shown on the main thread. One
 * static Toast is shared: the first call creates it, and later calls overwrite its text and
 * duration, so a new message replaces the one on screen instead of queueing behind it.
 */
package com.my.parent_for_android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil{
	/**
	 * Created from the application context on first use, which keeps it from holding on to an
	 * Activity passed as act.
	 */
	private static Toast toast = null;
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Lock taken around reading and replacing toast; the work it guards all runs on the main
	 * thread.
	 */
	private static Object synObj = new Object();

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}


	/**
	 * 多线程中显示Toast
	 *
	 */
	public static void showMessage(final Context act, final String msg, final int len) {
		// This thread does nothing but post to the main-looper handler, then it ends.
		new Thread(new Runnable(){
			public void run() {
				handler.post(new Runnable(){
					public void run() {
						synchronized (synObj) {
							if (toast != null)
							{
								toast.setText(msg);
								toast.setDuration(len);
							}
							else{
								toast = Toast.makeText(act.getApplicationContext(), msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 多线程中显示Toast
	 *
	 */
	public static void showMessage(final Context act, final int msg, final int len) {
		// Same flow as the String overload, but msg is a string resource ID, resolved through
		// setText(int) and makeText(Context, int, int).
		new Thread(new Runnable(){
			public void run() {
				handler.post(new Runnable(){
					public void run() {
						synchronized (synObj) {
							if (toast != null)
							{
								toast.setText(msg);
								toast.setDuration(len);
							}
							else{
								toast = Toast.makeText(act.getApplicationContext(), msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}
}
