/*
 * Shows the parent app's home screen: a pull-to-refresh message list whose first rows open other
 * screens, an auto-scrolling banner of ad images, and a title bar with two buttons. Each onResume
 * calls onRefresh, which sends the stored session ids and an MD5 key through the inherited
 * getData2 with Task.MAIN_INFO. The answer comes back in refresh, which rebuilds the list and the
 * banner and may offer an app update. onCreate must run startBaiduPush, initView and initData
 * before anything reads the views or the uid, sid and key fields. Push-service events arrive in
 * updateContent, and the logout paths clear the stored login and finish every activity in
 * MainService.allActivity.
 */
package com.my.parent_for_android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.MainInfoAdapter;
import com.my.parent_for_android.adapter.ViewPagerAdapter;
import com.my.parent_for_android.dto.BaiduPushDto;
import com.my.parent_for_android.dto.MainImage;
import com.my.parent_for_android.dto.MainInfoDto;
import com.my.parent_for_android.dto.UpdateApkInfoDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.ImageLoader;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.util.TimeRender;
import com.my.parent_for_android.util.UpdateManager;
import com.my.parent_for_android.util.Utils;
import com.my.parent_for_android.view.Progressbar;
import com.my.parent_for_android.view.XListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements XListView.IXListViewListener so the list's pull-down and pull-up gestures call
 * onRefresh and onLoadMore.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private AutoScrollViewPager mViewPager;
	private CirclePageIndicator mIndicator;

	private Button mbtnSetting;
	private XListView messageLV;
	private List<View> viewList;
	private ImageLoader imageLoader;

	// pull
	private List<MainInfoDto> messageList;
	private List<MainInfoDto> tempList;
	private List<MainImage> mainImagesList;
	private MainInfoAdapter listAdapter;
	private ViewPagerAdapter mViewPagerAdapter;

	private String uid;
	private String sid;
	private SharedPreferences sharedPreferences;
	private SharedPreferences sharedPreferences1;
	private String device;
	private String key;

	/**
	 * Each message with what 1 appends one banner view per bitmap to this list, and no code in
	 * this class clears it.
	 */
	private ArrayList<View> mviews = new ArrayList<View>();

	public static int freshFlag = 1;

	/**
	 * onRefresh sets this back to 1, and refresh clears messageList before adding the new items.
	 */
	private int pageIndex = 1;
	public int up;
	private Progressbar probar;
	private TextView mbtnBack;
	private ImageView mtvTitleView;

	private String userId;
	/**
	 * Only MyTask fills these, from the default preferences. Until it has run they are null, so
	 * refresh's tests against "" do not match.
	 */
	private String channelId;
	private SharedPreferences sp;
	private SharedPreferences.Editor sharedPreferences_editor;

	// 根据下载好的图片生成可点击的广告视图
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj must be a map holding an "imgList" list of bitmaps and a "toUrl" string.
				// Every banner built from one message opens that same toUrl in IfDooActivity.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				List<Bitmap> imgList = (List<Bitmap>) map.get("imgList");
				final String toUrl = (String) map.get("toUrl");
				System.out.println("img_url" + toUrl);
				System.out.println("imgList的长度：" + imgList.size());
				for (int i = 0; i < imgList.size(); i++) {
					View bannerView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view1, null);
					Bitmap bitmap = imgList.get(i);
					Drawable drawable = new BitmapDrawable(bitmap);
					bannerView.setBackgroundDrawable(drawable);
					bannerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this, IfDooActivity.class);
							intent.putExtra("url", toUrl);
							startActivity(intent);
						}
					});
					mviews.add(bannerView);
				}
				System.out.println("imgList的长度：" + imgList.size());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mViewPager.setCycle(false);
			mViewPager.stopAutoScroll();
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Marks the app as started in the "editor" preferences. showTip writes false to the same
		// isStart key when the account is forced offline.
		SharedPreferences shepreferences=getSharedPreferences("editor", Context.MODE_PRIVATE);
				SharedPreferences.Editor shepreEditor=shepreferences.edit();
				shepreEditor.putBoolean("isStart", true);
				shepreEditor.commit();
		// initView must come before the messageLV calls below, because it is what assigns
		// messageLV.
		startBaiduPush();
		initView();
		initData();
		messageLV.setPullLoadEnable(false);
		messageLV.setXListViewListener(this);
		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第 0 项是列表头，不响应点击
				if (position == 0) {
					return;
				}
				// Positions 1 to 4 open fixed screens whatever message is shown there. Any other
				// position skips the switch but still plays the slide-in transition.
				switch (position) {
				case 1:
					startActivity(new Intent(MainActivity.this,
							UpGradeActivity.class));
					break;
				case 2:
					startActivity(new Intent(MainActivity.this,
							ReadActivity.class));
					break;
				case 3:
					startActivity(new Intent(MainActivity.this,
							CampusTaskActivity.class));
					break;
				case 4:
					startActivity(new Intent(MainActivity.this,
							VIPActivity.class));
					break;
				}
				overridePendingTransition(R.anim.noanim,
						R.anim.enter_righttoleft);
			}
		});
	}

	@Override
	public void showTip() {
		if (showTip) {
			showTip = false;
			
			SharedPreferences shepreferences_exit=getSharedPreferences("editor", Context.MODE_PRIVATE);
			SharedPreferences.Editor shepreEditor_exit=shepreferences_exit.edit();
			shepreEditor_exit.putBoolean("isStart", false);
			shepreEditor_exit.commit();
			
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// 单击对话框中的按钮“确定”后，子线程停止，自动登录功能不可用。

									SharedPreferences sp = getSharedPreferences(
											"user_login_setting",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor sp_editor = sp.edit();
									sp_editor.putString("password", "");
									sp_editor.putString("sid", "");
									sp_editor.putString("uid", "");
									sp_editor.putBoolean("isLogout", true);
									sp_editor.commit();

									for (int i = 0; i < MainService.allActivity
											.size(); i++) {
										MainService.allActivity.get(i)
												.finish();
									}
									Intent intent = new Intent(
											MainActivity.this,
											UserLoginActivity.class);
									startActivity(intent);
									finish();

									isrun = false;
									if (t != null) {
										t.interrupt();
										t = null;
									}
								}
							}).show();
		}
	}

	private void startBaiduPush() {
		Utils.logStringCache = Utils.getLogText(getApplicationContext());

		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// Push: 无账号初始化（API Key 方式）
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		// The layout and view ids are looked up by name with getIdentifier, so a renamed resource
		// yields id 0 without any compile error.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(),
				resource.getIdentifier("notification_custom_builder",
						"layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Auto-cancel removes the notification once it is tapped, and sound and vibration use the
		// system defaults.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	private void initView() {
		up = 1;

		probar = (Progressbar) findViewById(R.id.progressbar);
		mbtnSetting = (Button) findViewById(R.id.btnRight);
		mbtnSetting.setOnClickListener(this);
		mbtnBack = (TextView) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		mViewPager = (AutoScrollViewPager) findViewById(R.id.vpUp);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		messageLV = (XListView) findViewById(R.id.xListView);
	}

	/**
	 * Reads the saved login uid and sid and the stored device id, falling back to empty strings
	 * when nothing is saved. Because these are read only here, a later change to the stored login
	 * is not picked up until onCreate runs again.
	 */
	private void initData() {
		messageList = new ArrayList<MainInfoDto>();
		tempList = new ArrayList<MainInfoDto>();
		sharedPreferences = getSharedPreferences("user_login_setting",
				Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("uid", "");
		sid = sharedPreferences.getString("sid", "");

		sharedPreferences1 = getSharedPreferences("editor",
				Context.MODE_PRIVATE);
		device = sharedPreferences1.getString("DeviceID", "");

		// key is the MD5 of a fixed prefix joined to uid, and every MAIN_INFO request sends it as
		// mk.
		key = MD5Util.md5("YOUR_MK_SALT" + uid);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			for (int i = 0; i < MainService.allActivity.size(); i++) {
				MainService.allActivity.get(i).finish();
			}

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			intent = new Intent(this, BuDaiActivity.class);
			startActivity(intent);
			break;
		case R.id.btnRight:
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		System.out.println("main页面的参数：" + "param[0]:" + param[0] + "param[1]:" + param[1]);
		switch (type) {
		// getdata2的回调函数,消息
		case Task.MAIN_INFO:
			// A MAIN_INFO result is a map with "mainInfo" (the messages) and "mainImage" (the
			// banner entries), and either one may be null.
			Map<String, Object> map = (Map<String, Object>) obj;
			tempList = (List<MainInfoDto>) map.get("mainInfo");
			Log.i("======", "tempList:" + tempList);
			mainImagesList = (List<MainImage>) map.get("mainImage");

			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
			// A null message list only shows a toast. The banner update below runs in both cases.
			if (tempList != null) {
				if (messageLV.getVisibility() == View.GONE) {
					messageLV.setVisibility(View.VISIBLE);
				}
				onLoad();
				if (pageIndex == 1) {
					messageList.clear();

				}
				// messageList is cleared whenever a list arrives, so each answer replaces the
				// shown items rather than appending to them, and that includes answers requested
				// by onLoadMore.
				messageList.clear();
				messageList.addAll(tempList);
				System.out.print("tempList" + tempList);
				// Pull-up loading is offered only when 10 or more messages arrived. onRefresh
				// turns it off again before each request.
				if (messageList.size() >= 10) {
					messageLV.setPullLoadEnable(true);
				}
				// A new adapter is set on every answer, so the list is rebuilt from the top.
				listAdapter = new MainInfoAdapter(this, messageList);
				Log.i("======", "size:" + messageList.size());
				messageLV.setAdapter(listAdapter);
				messageLV.setOverScrollMode(XListView.OVER_SCROLL_NEVER);

				String versionName = UpdateManager.getVerName(this);
				System.out.println("versionName:" + versionName);

				System.out.println("当前versionName:" + versionName);
				// The first message also carries the server's app version and download link, which
				// are read below.
				System.out.println("服务器版本:" + messageList.get(0).getVersion());

				// An empty userId or channelId, meaning the bind stored nothing, asks the user to
				// log in again. A null value, meaning MyTask has not run, fails both tests, so the
				// update check runs instead.
				if ("".equals(userId) || "".equals(channelId)) {
					new AlertDialog.Builder(mContext).setMessage("当前网络环境不理想，有可能影响到消息接收，请关闭应用，重新登录！")
							.setPositiveButton("关闭应用", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									SharedPreferences sp = getSharedPreferences(
											"user_login_setting",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor sp_editor = sp.edit();
									sp_editor.putString("password", "");
									sp_editor.putString("sid", "");
									sp_editor.putString("uid", "");
									sp_editor.putBoolean("isLogout", true);
									sp_editor.commit();

									for (int i = 0; i < MainService.allActivity.size(); i++) {
										MainService.allActivity.get(i).finish();
									}

									Intent intent = new Intent(MainActivity.this, UserLoginActivity.class);
									startActivity(intent);
									finish();
									// Unlike showTip, this path clears isrun and interrupts t only
									// when the thread is still alive.
									if (t != null && t.isAlive()) {
										isrun = false;
										t.interrupt();
										t = null;
									}

								}
							}).setNegativeButton("忽略", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				} else {
					// The update dialog opens only when the first item's version is newer than the
					// installed versionName, comparing the dotted parts as numbers.
					if (UpdateManager.compareVersion(messageList.get(0).getVersion(), versionName) > 0) {

						// The dto passed to the update dialog carries only the download URL taken
						// from the first message.
						UpdateManager um = new UpdateManager(MainActivity.this);
						UpdateApkInfoDto dto = new UpdateApkInfoDto();
						dto.setUrl(messageList.get(0).getA_url());
						um.updateDialogInMain(dto);
					}
				}

			} else {
				showToast("已经没有消息了");
			}

			// 在刷新MainActivity循环添加广告图片
			if (mainImagesList != null) {
				mViewPagerAdapter = new ViewPagerAdapter(this, mainImagesList);
				mViewPager.setAdapter(mViewPagerAdapter);
				mIndicator.setViewPager(mViewPager);
				
				// Every answer with banner data restarts cycling and auto-scroll, which undoes a
				// stop made by onTouchEvent.
				mViewPager.setCycle(true);
				mViewPager.startAutoScroll();
			}
			break;
		case Task.BAIDUPUSH:
			BaiduPushDto baidu = (BaiduPushDto) obj;
			// The bind result is only logged. getSuccess is compared as a string, so a value other
			// than "1" or "0" logs nothing.
			if ("1".equals(baidu.getSuccess().toString())) {
				Log.w("1", "绑定成功");
			} else if ("0".equals(baidu.getSuccess().toString())) {
				Log.w("0", "绑定失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-scroll stops while the screen is paused and starts again in onResume.
		mViewPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mViewPager.startAutoScroll();
		up--;
		// The list reloads on every return to this screen, including the first one right after
		// onCreate.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Without a network it hides the progress bar and shows a toast. With one, it resets to
		// page 1 and disables pull-up until the answer holds 10 or more items.
		if (NetUtil.isNetworking(mContext)) {

			pageIndex = 1;
			messageLV.setPullLoadEnable(false);
			HashMap<String, String> map = new HashMap<String, String>();

			// The stored sid goes out as userID and uid as pid, together with the key from
			// initData.
			map.put("userID", sid);
			map.put("pid", uid);
			map.put("mk", key);
			getData2(map, Task.MAIN_INFO);
		} else {
			probar.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	@Override
	public void onLoadMore() {
		// Sends the same parameters as onRefresh and leaves pageIndex unchanged, so the request
		// carries no page number.
		if (NetUtil.isNetworking(mContext)) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("userID", sid);
			map.put("pid", uid);
			map.put("mk", key);

			getData2(map, Task.MAIN_INFO);
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	/**
	 * These overrides only pass through to the parent class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {

		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	public void back(View v) {
		super.back(v);
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		super.setFinishOnTouchOutside(finish);
	}

	/**
	 * Ends both the refresh and the load-more indicators. substring(11) drops the first 11
	 * characters of the date string and throws if the string is shorter than 11.
	 */
	private void onLoad() {
		messageLV.stopRefresh();
		messageLV.stopLoadMore();
		messageLV.setRefreshTime(TimeRender.getDate().substring(11));
	}

	/**
	 * Called for push events. "onBind" starts MyTask to register the push ids, "onMessage" posts a
	 * notification, and any other tag does nothing.
	 */
	public void updateContent(Context context, HashMap<String, String> map, String tag) {
		 if(tag.equals("onBind")){
			 MyTask myTask = new MyTask();
			 myTask.execute(null,null,null);
		 }else if (tag.equals("onMessage")){
			 // 定义通知栏展现的内容信息
			 NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			 int icon = R.drawable.icon;
			 CharSequence tickerText = "分豆教育";
			 long when = System.currentTimeMillis();
			 // The title and the text come from the map's "message" and "customContentString"
			 // values.
			 CharSequence contentTitle = map.get("message");
			 CharSequence contentText = map.get("customContentString");
			 Intent notificationIntent = new Intent(this, MainActivity.class);
			 // Tapping the notification opens MainActivity. Because the notify id is always 1,
			 // each new message replaces the previous notification.
			 PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			 Notification notification = new Notification.Builder(getApplicationContext()).setSmallIcon(icon)
					 .setTicker(tickerText).setWhen(when).setContentTitle(contentTitle)
					 .setContentText(contentText).setContentIntent(contentIntent).build();
			 // The defaults are set after build and add the system sound and vibration.
			 notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			 // 用mNotificationManager的notify方法通知用户生成标题栏消息通知
			 mNotificationManager.notify(1, notification);
		 }
	}

	/**
	 * Runs the BAIDUPUSH request off the main thread. doInBackground also copies userId and
	 * channelId into the activity's fields, which refresh later reads on the main thread.
	 */
	private class MyTask extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... params) {
			sp=PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			userId=sp.getString("userId","");
			channelId=sp.getString("channelId","");
			HashMap<String, String> map = new HashMap<String, String>();
			// uid is the login id read in initData. The three push ids come from the default
			// preferences, with empty strings when they are absent.
			map.put("uId", uid);
			map.put("userId", sp.getString("userId",""));
			map.put("channelId", sp.getString("channelId",""));
			map.put("requestId", sp.getString("requestId", ""));
			map.put("terminal","a");
			String device=sharedPreferences1.getString("DeviceID", "");
			System.out.println();
			map.put("model",device);
			// Sends the SDK level and the release string joined by a comma, for example 19,4.4.2.
			map.put("release",Build.VERSION.SDK_INT+","+Build.VERSION.RELEASE);
			System.out.println("百度push传的设备："+device);
			// 向服务器绑定百度推送信息
			getData2(map, Task.BAIDUPUSH);
			return null;
		}
	}
}
