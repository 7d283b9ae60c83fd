package com.my.parent_for_android.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.my.parent_for_android.util.QueryDateInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 后台核心处理类
 * 
 * 
 */
public class MainService extends Service implements Runnable {
	private static final String LOGTAG = "MainService";
	/**
	 * This is the task queue. newTask appends, and run handles index 0 first, one task per pass.
	 */
	public static ArrayList<Task> allTask = new ArrayList<Task>();
	/**
	 * Activities are registered here so that results can be routed to them by class name.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();

	/**
	 * run keeps looping while this is true. onDestroy sets it false.
	 */
	public boolean isrun = false;
	private Thread t = null;

	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		return null;
	}

	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		t.stop();
		return false;
	}

	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
		t.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(LOGTAG, "onCreate()...");
		isrun = true;
		t = new Thread(this);
		t.start();
		// Runs as a foreground service. The notification id is the current time in milliseconds,
		// truncated to int.
		startForeground(((int) System.currentTimeMillis()), new Notification());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, 1, startId);
	}

	public void onDestroy() {
		// 销毁时，杀死线程
		super.onDestroy();
		if (t != null && t.isAlive()) {
			isrun = false;
			t.interrupt();
			t = null;
		}
		// Sends a start request with this action string so that the service starts again after it
		// is destroyed. The package makes the intent explicit, as Android 5.0 and later require.
		startService(new Intent("com.my.parent_for_android.service.MainService").setPackage(getPackageName()));
	}

	public void run() {
		while (isrun) {
			try {
				// Every use of allTask holds its lock; the lock is let go before the task's
				// DataService call runs, so newTask does not wait for the network.
				Task lastTask = null;
				synchronized (allTask) {
					if (allTask.size() > 0) {
						lastTask = (Task) allTask.get(0);
					}
				}
				if (lastTask != null) {
					doTask(lastTask);
				}
				try {
					// The pause between passes caps the loop at about ten tasks per second (1000
					// ms / 100 ms).
					Thread.sleep(100L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void newTask(Task task) {
		synchronized (allTask) {
			allTask.add(task);
		}
	}

	public void doTask(Task task) {
		// mess.what carries the task id, and hand uses the same number to choose the target
		// activity. An id with no case here still posts a message, with a null obj.
		Message mess = this.hand.obtainMessage();
		mess.what = task.getTaskID();
		try {
			switch (task.getTaskID()) {
			case 1:
				// 登陆
				Log.i("MY", "MainService 中的doTask");
				mess.obj = DataService.login(task);
				break;
			case 2:// 首页通知返回
				mess.obj = DataService.getMainInfo(task);
				break;
			case 3:
				mess.obj = "";
				break;
			case 4:// 获取消息发送
				mess.obj = DataService.getMessageSend(task);
				break;
			case 5:// 更新注册
				mess.obj = DataService.update(task);
				break;
			case 6:// 注销
				mess.obj = DataService.baidupush(task);
				break;
			case 7:// 更改声音提示，震动提示
				mess.obj = DataService.soundsetting(task);
				break;
			case 8:// 获取同意信息
				mess.obj = DataService.messageAgree(task);
				break;
			case 9:// 更新注册
				mess.obj = DataService.update(task);
				break;
			case 10:// 获取声音提示，震动提示对应的值
				mess.obj = DataService.getsoundsetting(task);
				break;
			case 11:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case 12:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case 13:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case 14:// 获取规章制度
				mess.obj = DataService.getMessageUpgrade(task);
				break;
			case 15:// 获取当前用户下所有消息id
				mess.obj = DataService.getMessageSendToStudent(task);
				break;
			case 16:// 注册
				mess.obj = DataService.register(task);
				break;
			case 17:
				mess.obj = DataService.activation(task);
				break;
			case 18:
				mess.obj = DataService.getVIPCenter(task);
				break;
			case 19:
				mess.obj = DataService.getZouZheCenter(task);
				break;
			case 20:
				mess.obj = DataService.getMessageCenter(task);
				break;
				
			case 38:
				mess.obj = DataService.getProtection(task);
				break;
			case 39:
				mess.obj = DataService.getBuDaiWin(task);
				break;
			case 40:
				mess.obj = DataService.getCamputaskCenter(task);
				break;
			case 41:
				mess.obj = DataService.getMessageSendToStudent(task);
				break;
			case 42:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case 50:
				mess.obj = DataService.getDiaReport(task);
				break;
			case 51:
				mess.obj = DataService.getDiaContent(task);
				break;
			}
			// hand was built on the thread that created the service, so the result is delivered on
			// that thread rather than on the worker.
			this.hand.sendMessage(mess);//返回结果给主线程
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The task leaves the queue even when its DataService call throws, so the tasks
			// after it still run.
			synchronized (allTask) {
				allTask.remove(task);
			}
		}
	}

	/**
	 * 把任务结果分发给对应的activity
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The target activity must already be registered through addActivity. refresh is
			// called on whatever getActivityByName returns, and that is null when no activity
			// matches.
			switch (msg.what) {
			case 0:// LoadingActivity
				QueryDateInterface ia = (QueryDateInterface) MainService
						.getActivityByName("LoadingActivity");
				ia.refresh(0, msg.obj);
				break;
			case 1:// UserLoginActivity
				Log.i("MY", "Mainservice handler中");
				ia = (QueryDateInterface) MainService
						.getActivityByName("UserLoginActivity");
				ia.refresh(1, msg.obj);
				break;
			case 2:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(2, msg.obj);
				break;
			case 3:// ChatActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ChatActivity");
				ia.refresh(3, msg.obj);
				break;
			case 4:// VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(4, msg.obj);
				break;
			case 5:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(5, msg.obj);
				break;
			case 6:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(6, msg.obj);
				break;
			case 7:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(7, msg.obj);
				break;
			case 8:// ShowTextAndDialog
				ia = (QueryDateInterface) MainService
						.getActivityByName("ShowTextAndDialog");
				ia.refresh(8, msg.obj);
				break;
			case 9:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(9, msg.obj);
				break;
			case 10:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(10, msg.obj);
				break;
			case 11:// VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(11, msg.obj);
				break;
			case 12:// ReadActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadActivity");
				ia.refresh(12, msg.obj);
				break;
			case 13:// UpGradeActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeActivity");
				ia.refresh(13, msg.obj);
				break;
			case 14:// UpAdviceActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpAdviceActivity");
				ia.refresh(14, msg.obj);
				break;
			case 15:// ReadContentActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadContentActivity");
				ia.refresh(15, msg.obj);
				break;
			case 16://RegisterActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("RegisterActivity");
				ia.refresh(16, msg.obj);
				break;
			case 17://ActivationActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ActivationActivity");
				ia.refresh(17, msg.obj);
				break;
			case 18://VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(18, msg.obj);
				break;
			case 19://ReadActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadActivity");
				ia.refresh(19, msg.obj);
				break;
			case 20://UpGradeActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeActivity");
				ia.refresh(20, msg.obj);
				break;
				
			case 38://BuDaiActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("BuDaiActivity");
				ia.refresh(38, msg.obj);
				break;
			case 39://BuDaiActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("BuDaiActivity");
				ia.refresh(39, msg.obj);
				break;
			case 40://CampusTaskActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskActivity");
				ia.refresh(40, msg.obj);
				break;
			case 41://CampusTaskContentActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskContentActivity");
				ia.refresh(41, msg.obj);
				break;
			case 42://CampusTaskActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskActivity");
				ia.refresh(42, msg.obj);
				break;
			case 50://ReportActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReportActivity");
				ia.refresh(50, msg.obj);
				break;
			case 51://UpGradeZhenduanActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeZhenduanActivity");
				ia.refresh(51, msg.obj);
				break;
				
			}
		}
	};

	public static Activity getActivityByName(String name) {
		Activity activity = null;
		for (Iterator<Activity> localIterator = allActivity.iterator(); localIterator
				.hasNext();) {
			Activity ac = (Activity) localIterator.next();
			// Matching is a substring test. For "MainActivity", the name "com.a.MainActivity"
			// matches, and so does any class whose full name contains ".MainActivity". The first
			// match in registration order wins.
			if (ac.getClass().getName().indexOf("." + name) >= 0) {
				activity = ac;
				break;
			}
		}
		return activity;
	}

	public static synchronized void addActivity(Activity paramAc) {
		String activityName = paramAc.getClass().getName();
		int index = 0;
		for (Iterator<Activity> localIterator = allActivity.iterator(); localIterator
				.hasNext();) {
			Activity ac = (Activity) localIterator.next();
			// An earlier instance of the same class is dropped, so the list keeps one entry per
			// class and the newest is at the end.
			if (ac.getClass().getName().indexOf(activityName) >= 0) {
				allActivity.remove(index);
				// The loop stops right after remove, so the iterator is never used again once the
				// list has changed.
				break;
			}
			index++;
		}
		allActivity.add(paramAc);
	}
}
