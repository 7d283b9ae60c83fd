/*
 * Splash screen that saves the device ID, prepares the local database, starts the background
 * service and fades in the logo. When the fade ends, a handler message triggers a database version
 * check and then picks activation, registration, login or the main screen from saved login
 * preferences. onCreate must assign dbservice and sharedPreferences before the animation ends,
 * because the handler reads both.
 */
package com.my.parent_for_android.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.my.parent_for_android.R;
import com.my.parent_for_android.service.DBService;
import com.my.parent_for_android.service.DataBaseHelper;

@SuppressLint("InflateParams")
public class LoadingActivity extends BaseActivity{
	private RelativeLayout logobackground;
	private DBService dbservice = null;
	private SharedPreferences sharedPreferences;
	/**
	 * Created as a field, so it binds to the looper of the thread building the activity. The
	 * message's contents are ignored; any message runs the routing.
	 */
	public Handler enterMainHandler = new Handler() {
		@SuppressLint("InlinedApi")
		public void handleMessage(Message msg) {
			String dbversion = dbservice.getConfigItem("dbversion");
			// A missing or different stored version leads to constructing a DataBaseHelper; the
			// instance itself is not kept.
			if (!(dbversion != null && dbversion.equals("2.0.0"))) {

				new DataBaseHelper(getApplicationContext());
			}
			
			/**
			 * 激活 注册 登录
			 */
			boolean isLogout = sharedPreferences.getBoolean("isLogout", true);// 是否退出登录
			String name = sharedPreferences.getString("name", "");
			String password = sharedPreferences.getString("password", "");
			String activation_number = sharedPreferences.getString("activation", "");
			Boolean register=sharedPreferences.getBoolean("register", false);
			// Checks run in order and the first match wins. Empty activation and empty name go to
			// activation. A saved activation with register false and an empty name goes to
			// registration. Otherwise isLogout, which defaults to true when never saved, sends the
			// user to login.
			if (activation_number.equals("") && name.equals("")) {
				startActivity(new Intent(LoadingActivity.this, ActivationActivity.class));
				LoadingActivity.this.finish();
			} else if(!register&&name.equals("")){
				startActivity(new Intent(LoadingActivity.this, RegisterActivity.class));
				LoadingActivity.this.finish();
			}else if (isLogout) {
				startActivity(new Intent(LoadingActivity.this, UserLoginActivity.class));
				LoadingActivity.this.finish();
			} else {
				// Reached only when isLogout is false. The main screen opens only if both name and
				// password are non-empty; otherwise the user logs in again.
				if (name.compareTo("") != 0) {
					if (password.compareTo("") != 0) {
						startActivity(new Intent(LoadingActivity.this, MainActivity.class));
						LoadingActivity.this.finish();
					} else {
						startActivity(new Intent(LoadingActivity.this, UserLoginActivity.class));// 跳转到登录界面
						LoadingActivity.this.finish();
					}
				} else {
					startActivity(new Intent(LoadingActivity.this, UserLoginActivity.class));// 跳转到登录界面
					LoadingActivity.this.finish();
				}
			} 
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		String deviceID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Stored in the "editor" file rather than "user_login_setting". commit writes
		// synchronously, so the values are saved before the service starts.
		SharedPreferences preferences = getSharedPreferences("editor",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("DeviceID", deviceID);
		editor.putBoolean("isStart", false);
		editor.commit();
		dbservice = new DBService(this);
		dbservice.creckCreateTable();
		// init also runs from onAnimationStart, so the service start intent can be sent twice.
		init();
		// Assigned here, well before the 3000 ms fade can finish and the handler reads it.
		sharedPreferences =getSharedPreferences("user_login_setting",
				MODE_PRIVATE);
		 
		 logobackground=(RelativeLayout)this.findViewById(R.id. rala); 
	
		 // Opacity rises from 10% to full over three seconds; the end of the fade triggers
		 // navigation.
		 AlphaAnimation fadeIn = new AlphaAnimation(0.1f,1.0f);
		 fadeIn.setDuration(3000);
			logobackground.startAnimation(fadeIn);	
			fadeIn.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
					LoadingActivity.this.init();
					
				}

				public void onAnimationRepeat(Animation animation) {
					
				}

				public void onAnimationEnd(Animation animation) {
					enterMainHandler.sendEmptyMessage(1);/** 发送handler消息 */	
				}
			
			});
	
		
		
	}

	

	
	// 初始化信息
		@Override
		public void init() {
			// The intent names both the action and this package, because Android 5.0 and later
			// reject implicit service intents.
			new Thread() {
				@Override
				public void run() {
					Intent mIntent = new Intent();
					mIntent.setAction("com.my.parent_for_android.service.MainService");
					mIntent.setPackage(mContext.getPackageName());
					mContext.startService(mIntent);
				}
			}.start();
		}

	/**
	 * 创建快捷方式
	 */
	public void createIcon() {
		// Uses the legacy launcher broadcast. A duplicate value of false asks the launcher not to
		// add a second copy.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
   	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));  
   	    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(LoadingActivity.this,  
   	            R.drawable.back_press);  
   	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
   	    intent.putExtra("duplicate", false);  
   	    // 设置关联程序  
   	    Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);  
   	    // The shortcut opens this splash screen, so the full routing runs again.
   	    launcherIntent.setComponent(new ComponentName(getPackageName(),  
   	            LoadingActivity.class.getName()));  
   	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);  
   	    sendBroadcast(intent);  
	}
	/**
	 * 获取当前程序的版本名
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// getPackageInfo throws NameNotFoundException if the package is not found, and this method
		// passes it on.
		return packInfo.versionName;
	}
	
	protected void onStop() {
		// Removes the logo layout's children when the screen stops.
		this.logobackground.removeAllViews();
		super.onStop();
	}
}
