/*
 * Each screen registers itself with MainService in onCreate, sends work as Task objects through
 * getData2, and receives results through the callbacks refresh and init, which do nothing here. A
 * receiver for Const.SINGLE_lOGIN_RECEIVER calls showTip, which also does nothing here. onCreate
 * also starts a thread on this object's run method, with isrun set to true before start and set to
 * false in onDestroy.
 */
package com.my.parent_for_android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.Const;
import com.my.parent_for_android.util.QueryDateInterface;
import com.my.parent_for_android.util.ShowTipInterface;
import com.my.parent_for_android.util.ToastUtil;

import java.util.Map;

/**
 * 所有页面的基类：注册到MainService，提交任务，监听单点登录广播
 */
public class BaseActivity extends Activity implements QueryDateInterface, ShowTipInterface, Runnable {
	protected Context mContext;
	protected String uid;
	protected String sid;
	/** 被迫下线的提示只弹一次 */
	protected boolean showTip = true;
	/**
	 * Polled by a subclass run loop, it lets that loop end once the screen is destroyed.
	 */
	protected boolean isrun = false;
	protected Thread t;

	// 收到单点登录广播时弹出被迫下线提示
	private BroadcastReceiver singleLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTip();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		MainService.addActivity(this);
		// Paired with unregisterReceiver in onDestroy; the pair must stay balanced, or the
		// unregister call throws.
		registerReceiver(singleLoginReceiver, new IntentFilter(Const.SINGLE_lOGIN_RECEIVER));
		isrun = true;
		t = new Thread(this);
		t.start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(singleLoginReceiver);
		isrun = false;
		super.onDestroy();
	}

	public void getData2(Map map, int id) {
		MainService.newTask(new Task(id, map));
	}

	public void showToast(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void showTip() {
	}

	@Override
	public void run() {
	}
}
