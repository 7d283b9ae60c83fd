/*
 * Runs queued tasks on a background thread inside a foreground Android service and hands each
 * result to the matching activity on the thread that created the service. Callers add a Task to
 * the static queue allTask through newTask; the worker loop reads the head about every 100 ms and
 * doTask calls the DataService method chosen by the task id. doTask posts the result to the
 * Handler with the task id as the message code, then removes the task. The Handler looks up a
 * registered activity by simple class name in the static list allActivity and calls its refresh
 * method, so activities must register through addActivity before their results arrive.
 */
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
	 * A FIFO queue shared by callers of newTask and the worker thread: index 0 is the next task,
	 * and tasks run one at a time in the order they were added.
	 */
	public static ArrayList<Task> allTask = new ArrayList<Task>();
	/**
	 * Registry of live activities searched by getActivityByName; addActivity keeps at most one
	 * instance per activity class.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();

	/**
	 * Loop flag for run: set true in onCreate before the thread starts and false in onDestroy to
	 * end the loop.
	 */
	public boolean isrun = false;
	private Thread t = null;

	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// Returning null gives clients no binding interface, so the service is used only through
		// start requests.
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
		// The notification id is the low 32 bits of the current time in milliseconds, taken by the
		// int cast; calling startForeground keeps the service in the foreground.
		startForeground((int) System.currentTimeMillis(), new Notification());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The received flags are replaced with START_FLAG_REDELIVERY before the base class handles
		// the start request.
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	public void onDestroy() {
		// 销毁时，杀死线程
		super.onDestroy();
		if (t != null && t.isAlive()) {
			// Clearing isrun and then interrupting wakes the thread from its 100 ms sleep; the
			// sleep's catch prints the stack trace, and the while check then sees false and the
			// loop ends.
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
						// The head is read without removing it; it stays queued until doTask's
						// finally block removes it. For newTask(A) then newTask(B), A runs and is
						// removed, and B runs on a later pass.
						lastTask = allTask.get(0);
					}
				}
				if (lastTask != null) {
					doTask(lastTask);
				}
				try {
					// The pause follows every pass, including one that ran a task, so n queued
					// tasks take at least n times 100 ms plus their calls.
					Thread.sleep(100L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * May be called from any thread; the task waits until the worker reaches it.
	 */
	public static void newTask(Task task) {
		synchronized (allTask) {
			allTask.add(task);
		}
	}

	public void doTask(Task task) {
		Message mess = this.hand.obtainMessage();
		// The task id becomes the message code, which is how the Handler picks the target
		// activity; an id with no case below still sends a message whose obj is null.
		mess.what = task.getTaskID();
		try {
			switch (task.getTaskID()) {
			case Task.LOGIN_LONGIN:
				// 登陆
				Log.i("MY", "MainService 中的doTask");
				mess.obj = DataService.login(task);
				break;
			case Task.MAIN_INFO:// 首页通知返回
				mess.obj = DataService.getMainInfo(task);
				break;
			case Task.MESSAGE_IM:
				// No DataService call is made for this id; the chat activity receives an empty
				// string.
				mess.obj = "";
				break;
			case Task.MESSAGE_SEND_KEFU:// 获取消息发送
				mess.obj = DataService.getMessageSend(task);
				break;
			case Task.UPDATE:// 更新注册
				// UPDATE and MAINUPDATE run the same call; only the message code differs, which
				// routes the result to different activities.
				mess.obj = DataService.update(task);
				break;
			case Task.BAIDUPUSH:// 注销
				mess.obj = DataService.baidupush(task);
				break;
			case Task.SOUND_SETTING:// 更改声音提示，震动提示
				mess.obj = DataService.soundsetting(task);
				break;
			case Task.MESSAGE_JUJUE:// 获取同意信息
				mess.obj = DataService.messageAgree(task);
				break;
			case Task.MAINUPDATE:// 更新注册
				mess.obj = DataService.update(task);
				break;
			case Task.GET_SOUND_SETTING:// 获取声音提示，震动提示对应的值
				mess.obj = DataService.getsoundsetting(task);
				break;
			case Task.READFLAG_VIP:// 获取阅读状态
				// The three READFLAG ids share getReadflag; the Handler sends each one's result to
				// a different activity.
				mess.obj = DataService.getReadflag(task);
				break;
			case Task.READFLAG_READ:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case Task.READFLAG_UPGRADE:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case Task.MESSAGE_UPGRADE:// 获取规章制度
				mess.obj = DataService.getMessageUpgrade(task);
				break;
			case Task.MESSAGE_SEND_STUDENGT:// 获取当前用户下所有消息id
				mess.obj = DataService.getMessageSendToStudent(task);
				break;
			case Task.REGISTER:// 注册
				mess.obj = DataService.register(task);
				break;
			case Task.ACTIVATION:
				mess.obj = DataService.activation(task);
				break;
			case Task.GET_VIP_CENTER:
				mess.obj = DataService.getVIPCenter(task);
				break;
			case Task.GET_ZOUZHE_CENTER:
				mess.obj = DataService.getZouZheCenter(task);
				break;
			case Task.GET_MESSAGE_CENTER:
				mess.obj = DataService.getMessageCenter(task);
				break;
				
			case Task.GET_PROTECTION:
				mess.obj = DataService.getProtection(task);
				break;
			case Task.GET_BUDAI:
				mess.obj = DataService.getBuDaiWin(task);
				break;
			case Task.GET_CAMPUSTASK_CENTER:
				mess.obj = DataService.getCamputaskCenter(task);
				break;
			case Task.MESSAGE_SEND_TASK:
				mess.obj = DataService.getMessageSendToStudent(task);
				break;
			case Task.READFLAG_TASK:// 获取阅读状态
				mess.obj = DataService.getReadflag(task);
				break;
			case Task.DIA_REPORT:
				mess.obj = DataService.getDiaReport(task);
				break;
			case Task.DIA_CONTENT:
				mess.obj = DataService.getDiaContent(task);
				break;
			}
			// sendMessage queues the message on the Handler's thread, so handleMessage and refresh
			// do not run on the worker thread.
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
			// Each case casts the looked-up activity to QueryDateInterface and calls refresh at
			// once, so an activity of that name must already be registered through addActivity.
			switch (msg.what) {
			case Task.LOADING:// LoadingActivity
				QueryDateInterface ia = (QueryDateInterface) MainService
						.getActivityByName("LoadingActivity");
				ia.refresh(Task.LOADING, msg.obj);
				break;
			case Task.LOGIN_LONGIN:// UserLoginActivity
				Log.i("MY", "Mainservice handler中");
				ia = (QueryDateInterface) MainService
						.getActivityByName("UserLoginActivity");
				ia.refresh(Task.LOGIN_LONGIN, msg.obj);
				break;
			case Task.MAIN_INFO:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(Task.MAIN_INFO, msg.obj);
				break;
			case Task.MESSAGE_IM:// ChatActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ChatActivity");
				ia.refresh(Task.MESSAGE_IM, msg.obj);
				break;
			case Task.MESSAGE_SEND_KEFU:// VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(Task.MESSAGE_SEND_KEFU, msg.obj);
				break;
			case Task.UPDATE:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(Task.UPDATE, msg.obj);
				break;
			case Task.BAIDUPUSH:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(Task.BAIDUPUSH, msg.obj);
				break;
			case Task.SOUND_SETTING:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(Task.SOUND_SETTING, msg.obj);
				break;
			case Task.MESSAGE_JUJUE:// ShowTextAndDialog
				ia = (QueryDateInterface) MainService
						.getActivityByName("ShowTextAndDialog");
				ia.refresh(Task.MESSAGE_JUJUE, msg.obj);
				break;
			case Task.MAINUPDATE:// MainActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("MainActivity");
				ia.refresh(Task.MAINUPDATE, msg.obj);
				break;
			case Task.GET_SOUND_SETTING:// SettingActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("SettingActivity");
				ia.refresh(Task.GET_SOUND_SETTING, msg.obj);
				break;
			case Task.READFLAG_VIP:// VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(Task.READFLAG_VIP, msg.obj);
				break;
			case Task.READFLAG_READ:// ReadActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadActivity");
				ia.refresh(Task.READFLAG_READ, msg.obj);
				break;
			case Task.READFLAG_UPGRADE:// UpGradeActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeActivity");
				ia.refresh(Task.READFLAG_UPGRADE, msg.obj);
				break;
			case Task.MESSAGE_UPGRADE:// UpAdviceActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpAdviceActivity");
				ia.refresh(Task.MESSAGE_UPGRADE, msg.obj);
				break;
			case Task.MESSAGE_SEND_STUDENGT:// ReadContentActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadContentActivity");
				ia.refresh(Task.MESSAGE_SEND_STUDENGT, msg.obj);
				break;
			case Task.REGISTER://RegisterActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("RegisterActivity");
				ia.refresh(Task.REGISTER, msg.obj);
				break;
			case Task.ACTIVATION://ActivationActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ActivationActivity");
				ia.refresh(Task.ACTIVATION, msg.obj);
				break;
			case Task.GET_VIP_CENTER://VIPActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("VIPActivity");
				ia.refresh(Task.GET_VIP_CENTER, msg.obj);
				break;
			case Task.GET_ZOUZHE_CENTER://ReadActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReadActivity");
				ia.refresh(Task.GET_ZOUZHE_CENTER, msg.obj);
				break;
			case Task.GET_MESSAGE_CENTER://UpGradeActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeActivity");
				ia.refresh(Task.GET_MESSAGE_CENTER, msg.obj);
				break;
				
			case Task.GET_PROTECTION://BuDaiActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("BuDaiActivity");
				ia.refresh(Task.GET_PROTECTION, msg.obj);
				break;
			case Task.GET_BUDAI://BuDaiActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("BuDaiActivity");
				ia.refresh(Task.GET_BUDAI, msg.obj);
				break;
			case Task.GET_CAMPUSTASK_CENTER://CampusTaskActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskActivity");
				ia.refresh(Task.GET_CAMPUSTASK_CENTER, msg.obj);
				break;
			case Task.MESSAGE_SEND_TASK://CampusTaskContentActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskContentActivity");
				ia.refresh(Task.MESSAGE_SEND_TASK, msg.obj);
				break;
			case Task.READFLAG_TASK://CampusTaskActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("CampusTaskActivity");
				// The id handed to refresh here and in the next two cases is a literal number
				// rather than msg.what, so changing these Task constants does not change what
				// these activities receive.
				ia.refresh(42, msg.obj);
				break;
			case Task.DIA_REPORT://ReportActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("ReportActivity");
				ia.refresh(50, msg.obj);
				break;
			case Task.DIA_CONTENT://UpGradeZhenduanActivity
				ia = (QueryDateInterface) MainService
						.getActivityByName("UpGradeZhenduanActivity");
				ia.refresh(51, msg.obj);
				break;
				
			}
		}
	};

	/**
	 * Matches when the full class name contains a dot followed by name, so "MainActivity" matches
	 * com.x.MainActivity and also com.x.MainActivityTwo; the first match in list order wins, and
	 * null comes back when none matches.
	 */
	public static Activity getActivityByName(String name) {
		Activity activity = null;
		for (Iterator<Activity> iterator = allActivity.iterator(); iterator
				.hasNext();) {
			Activity ac = iterator.next();
			if (ac.getClass().getName().indexOf("." + name) >= 0) {
				activity = ac;
				break;
			}
		}
		return activity;
	}

	/**
	 * Synchronized on the class, not on allActivity. Removes the first registered activity whose
	 * class name contains this one's, then appends the new one, so registering A again when the
	 * list is [A1, B1] leaves [B1, A2]. The loop breaks right after removing, so the iterator is
	 * not used again after the list changes.
	 */
	public static synchronized void addActivity(Activity activity) {
		String activityName = activity.getClass().getName();
		int index = 0;
		for (Iterator<Activity> iterator = allActivity.iterator(); iterator
				.hasNext();) {
			Activity ac = iterator.next();
			if (ac.getClass().getName().indexOf(activityName) >= 0) {
				allActivity.remove(index);
				break;
			}
			index++;
		}
		allActivity.add(activity);
	}
}
