/*
 * Shows and edits the account's message sound, vibration and push switches, checks for an app
 * update, and logs the user out. onCreate reads the stored uid, derives the "mk" key from it, and
 * initView asks the server for the current switches through getData2. Each reply comes back to
 * refresh with the Task type that was passed in. A toggle click updates its field, its button and
 * a local preference before sending all three flags with state "1". doExit sends the same flags
 * with state "2" and sets isLogout, so refresh clears the login data instead of only showing a
 * toast.
 */
package com.my.parent_for_android.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.SoundSetting;
import com.my.parent_for_android.dto.UpdateApkInfoDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.util.UpdateManager;
import com.my.parent_for_android.view.LoadingDialog;
import com.my.parent_for_android.view.MyDialog;

import java.util.HashMap;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	
	private Button mbtnBack;
	private RelativeLayout checkVersion;
	private Button logout ;
	private TextView versioname;
	private LoadingDialog ld;
	private Button bt_sound, bt_shake, bt_push;
	private SharedPreferences sp, spSoundShake;
	private Editor edSoundShake, ed_login;
	/**
	 * Boxed flags that mirror the three buttons. They are unboxed in every toggle and comparison,
	 * so they must be set before any click, which onCreate does.
	 */
	private Boolean push_selected, shake_selected, sound_selected;
	private String myChannelId;
	private SharedPreferences spDefault;
	/**
	 * key is sent as the "mk" parameter with the settings requests.
	 */
	private String channelId, key, uid, userid, sid;// 渠道号和加密字符串，以及uid

	@Override
	public void showTip() {
		// The flag is cleared before the dialog is built, so a repeated call while it is false
		// shows nothing.
		if (showTip) {
			showTip = false;
			SharedPreferences sp = getSharedPreferences("editor", Context.MODE_PRIVATE);// 序列化文件
			Editor ed = sp.edit();
			// Writes isStart false into the "editor" preferences before the user is sent back to
			// login.
			ed.putBoolean("isStart", false);
			ed.commit();

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Clears the same login keys that the logout branch of refresh
									// clears, so the login screen treats both paths alike.
									SharedPreferences sp = getSharedPreferences(
											"user_login_setting",
											Context.MODE_PRIVATE);
									Editor ed = sp.edit();
									ed.putString("password", "");
									ed.putString("sid", "");
									ed.putString("uid", "");
									ed.putBoolean("isLogout", true);
									ed.commit();
									// Finishes every activity kept in MainService.allActivity
									// before opening the login screen, so back navigation cannot
									// return to them.
									for (int i = 0; i < MainService.allActivity
											.size(); i++) {
										MainService.allActivity.get(i)
												.finish();
									}
									Intent intent = new Intent(
											SettingActivity.this,
											UserLoginActivity.class);
									startActivity(intent);
									finish();
									isrun = false;
									t.interrupt();
									t = null;
								}
							}).show();
		}
	}

	private boolean isLogout = false;// 用来记录是否是退出登录点击按钮的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		settingId = 0;

		sp = getSharedPreferences("user_login_setting", MODE_PRIVATE);
		ed_login = sp.edit();
		uid = sp.getString("uid", "");
		// The key is the MD5 of a fixed prefix joined to uid, so it changes whenever the stored
		// uid changes.
		key = MD5Util.md5("MK_SALT_PLACEHOLDER" + uid);

		spSoundShake = getSharedPreferences("message_sound_shake_setting",
				Context.MODE_PRIVATE);
		edSoundShake = spSoundShake.edit();

		spDefault = PreferenceManager.getDefaultSharedPreferences(this);
		myChannelId = spDefault.getString("channelId", "");
		userid = spDefault.getString("userId", "");

		bt_sound = (Button) findViewById(R.id.bt_sound);
		bt_shake = (Button) findViewById(R.id.bt_shake);
		bt_push = (Button) findViewById(R.id.bt_push);

		bt_sound.setOnClickListener(this);
		bt_shake.setOnClickListener(this);
		bt_push.setOnClickListener(this);
		// All three start as true and stay that way until the GET_SOUND_SETTING reply, or the
		// local fallback in refresh, replaces them.
		push_selected = true;
		shake_selected = true;
		sound_selected = true;

		checkVersion = (RelativeLayout) findViewById(R.id.rlVersion);
		versioname = (TextView) findViewById(R.id.tvVersion);
		versioname.setText(UpdateManager.getVerName(this));
		logout = (Button) findViewById(R.id.btnLoginOut);
		checkVersion.setOnClickListener(this);
		logout.setOnClickListener(this);
		// Runs last because its request needs uid and key, which are set above.
		initView();
	}

	private void initView() {
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);

		if (NetUtil.isNetworking(mContext)) {
			isLogout = false;

			// Any earlier loading dialog is closed first so that ld tracks the only one showing;
			// refresh later dismisses ld.
			if (null != ld) {
				ld.dismiss();
			}
			ld = new LoadingDialog(this, "正在加载,请稍后");
			ld.setCanceledOnTouchOutside(false);
			ld.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uId", uid);
			map.put("mk", key);
			getData2(map, Task.GET_SOUND_SETTING);
		} else {
			// Without a network no request is sent, so the flags keep their true defaults.
			showToast(getResources().getString(R.string.NoInternet));
		}
	}
	
	/**
	 * Id of the toggle clicked last. It starts at 0, so none of the undo branches match until a
	 * toggle has been clicked.
	 */
	private int settingId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
			break;
		case R.id.bt_sound:
		case R.id.bt_shake:
		case R.id.bt_push:
			if(uid != null){
				// Only one of these three checks matches a click. For example, with sound on, a
				// click sets sound_selected to false, deselects the button and stores false under
				// "sound", while shake and push keep their values.
				if (v.getId() == R.id.bt_sound) {
					settingId = R.id.bt_sound;
					sound_selected = !sound_selected;
					bt_sound.setSelected(sound_selected);
					edSoundShake.putBoolean("sound", sound_selected);
				}
				if (v.getId() == R.id.bt_shake) {
					settingId = R.id.bt_shake;
					shake_selected = !shake_selected;
					bt_shake.setSelected(shake_selected);
					edSoundShake.putBoolean("shake", shake_selected);
				}
				if (v.getId() == R.id.bt_push) {
					settingId = R.id.bt_push;
					push_selected = !push_selected;
					bt_push.setSelected(push_selected);
					edSoundShake.putBoolean("push", push_selected);
				}
				// The local preference is committed before the network check, so each undo path
				// below has to commit again.
				edSoundShake.commit();

				if (NetUtil.isNetworking(mContext)) {
					isLogout = false;

					if (null != ld) {
						ld.dismiss();
					}
					ld = new LoadingDialog(this, "正在加载,请稍后");
					ld.setCanceledOnTouchOutside(false);
					ld.show();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("uId", uid);
					// All three flags are sent on each change, not only the one clicked, as "1"
					// for on and "0" for off.
					if (sound_selected) {
						map.put("sound", "1");
					} else {
						map.put("sound", "0");
					}
					if (shake_selected) {
						map.put("shake", "1");
					} else {
						map.put("shake", "0");
					}
					if (push_selected) {
						map.put("pushon", "1");
					} else {
						map.put("pushon", "0");
					}
					// State "1" marks a plain settings change; doExit sends "2" for logout.
					map.put("state", "1");
					map.put("userid", userid);

					map.put("mk", key);
					getData2(map, Task.SOUND_SETTING);
				} else {
					// 无网络时撤销刚才的切换
					if (settingId == R.id.bt_sound) {
						// Flipping the same field a second time restores the value it had before
						// the click, for example false goes back to true.
						sound_selected = !sound_selected;
						bt_sound.setSelected(sound_selected);
						edSoundShake.putBoolean("sound", sound_selected);
					}
					if (settingId == R.id.bt_shake) {
						shake_selected = !shake_selected;
						bt_shake.setSelected(shake_selected);
						edSoundShake.putBoolean("shake", shake_selected);
					}
					if (settingId == R.id.bt_push) {
						push_selected = !push_selected;
						bt_push.setSelected(push_selected);
						edSoundShake.putBoolean("push", push_selected);
					}
					edSoundShake.commit();
				}
			}

			break;
		case R.id.rlVersion:
			// The loading dialog is shown only when a network is present, but the update request
			// below is sent in either case.
			if (NetUtil.isNetworking(mContext)) {
				ld = new LoadingDialog(this, "正在加载,请稍后");
				ld.setCanceledOnTouchOutside(false);
				ld.show();
			}

			String versionName = UpdateManager.getVerName(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("currentVersion", versionName);
			// The version name from UpdateManager is sent with type "a" so the server can compare
			// it.
			map.put("type", "a");
			getData2(map, Task.UPDATE);
			break;
		case R.id.btnLoginOut:
			inidialog();
			break;

		default:
			break;
		}
	}

	public void inidialog() {
		MyDialog my = new MyDialog(this);
		my.setTitle("提示");
		my.setMessage("确定要退出家长版？");
		my.setMessageSize(18.0F);
		// Not cancelable, so only the two buttons close the dialog.
		my.setCancelable(false);
		my.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						doExit();
					}
				});
		my.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		my.show();
	}
	
	/**
	 * 退出系统
	 */
	public void doExit() {
		if (NetUtil.isNetworking(mContext)) {
			if (null != ld) {
				ld.dismiss();
			}
			// Set before the request so that refresh treats this SOUND_SETTING reply as the logout
			// answer.
			isLogout = true;
			ld = new LoadingDialog(this, "正在退出登录");
			ld.setCanceledOnTouchOutside(false);
			ld.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uId", uid);
			if (sound_selected) {
				map.put("sound", "1");
			} else {
				map.put("sound", "0");
			}
			if (shake_selected) {
				map.put("shake", "1");
			} else {
				map.put("shake", "0");
			}
			if (push_selected) {
				map.put("pushon", "1");
			} else {
				map.put("pushon", "0");
			}
			// The current flags go out unchanged, with state "2" to mark the logout.
			map.put("state", "2");
			map.put("userid", userid);
			map.put("mk", key);
			getData2(map, Task.SOUND_SETTING);
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}

	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the Task type given to getData2, and param[1] is the parsed reply, which is
		// cast according to that type.
		int type = (Integer) param[0];
		Object obj = param[1];
		if (type == Task.UPDATE) {
			String versionName = UpdateManager.getVerName(this);
			UpdateApkInfoDto dto = (UpdateApkInfoDto) obj;
			ld.dismiss();
			if ("1".equals(dto.getSuccess())) {
				// Only an identical version string counts as current. Any difference, higher or
				// lower, opens the update dialog.
				if (dto.getVersion().compareTo(versionName) == 0) {
					showToast("已是最新版本");
				} else {
					UpdateManager um = new UpdateManager(this);
					um.updateDialog(dto);
				}
			} else if ("0".equals(dto.getSuccess())) {
				showToast(dto.getMessage());
			}
		} else if (type == Task.SOUND_SETTING) {
			SoundSetting ssdto = (SoundSetting) obj;
			ld.dismiss();
			if ("1".equals(ssdto.getSuccess())) {
				// A successful logout reply clears the stored password, sid and uid and sets
				// isLogout. It then cancels all notifications, finishes the tracked activities and
				// opens the login screen.
				if (isLogout) {
					ed_login.putString("password", "");
					ed_login.putString("sid", "");
					ed_login.putString("uid", "");
					ed_login.putBoolean("isLogout", true);

					ed_login.commit();

					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancelAll();

					for (int i = 0; i < MainService.allActivity.size(); i++) {
						MainService.allActivity.get(i).finish();
					}
					Intent intent = new Intent(SettingActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					showToast("设置成功");
				}

			} else if ("0".equals(ssdto.getSuccess())) {
				showToast(ssdto.getMessage());
				// After a failed toggle, the last clicked switch is flipped back. After a failed
				// logout, isLogout is reset so that later toggle replies take the normal path.
				if(!isLogout){
					// 设置失败时撤销刚才的切换
					if (settingId == R.id.bt_sound) {
						sound_selected = !sound_selected;
						bt_sound.setSelected(sound_selected);
						edSoundShake.putBoolean("sound", sound_selected);
					}
					if (settingId == R.id.bt_shake) {
						shake_selected = !shake_selected;
						bt_shake.setSelected(shake_selected);
						edSoundShake.putBoolean("shake", shake_selected);
					}
					if (settingId == R.id.bt_push) {
						push_selected = !push_selected;
						bt_push.setSelected(push_selected);
						edSoundShake.putBoolean("push", push_selected);
					}
					edSoundShake.commit();
				}else{
					isLogout = false;
				}
			}

		} else if (type == Task.GET_SOUND_SETTING) {
			SoundSetting gsdto = (SoundSetting) obj;
			ld.dismiss();
			if ("1".equals(gsdto.getSuccess())) {
				// Any value other than "0" counts as on, for each of the three fields.
				if (gsdto.getSound().equals("0")) {
					bt_sound.setSelected(false);
					sound_selected = false;
				} else {
					bt_sound.setSelected(true);
					sound_selected = true;
				}
				if (gsdto.getShake().equals("0")) {
					bt_shake.setSelected(false);
					shake_selected = false;
				} else {
					bt_shake.setSelected(true);
					shake_selected = true;
				}
				if (gsdto.getPushon().equals("0")) {
					bt_push.setSelected(false);
					push_selected = false;
				} else {
					bt_push.setSelected(true);
					push_selected = true;
				}
			}else{
					// When the server reply is not "1", the locally stored values are used
					// instead, each defaulting to true.
					sound_selected = spSoundShake.getBoolean("sound", true);
					shake_selected = spSoundShake.getBoolean("shake", true);
					push_selected = spSoundShake.getBoolean("push", true);
					bt_sound.setSelected(sound_selected);
					bt_shake.setSelected(shake_selected);
					bt_push.setSelected(push_selected);
			}
		}
	}
}
