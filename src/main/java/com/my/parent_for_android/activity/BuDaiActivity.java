/*
 * Drives a remote-control screen that shows the state the server reports and sends mode, shutdown
 * and network commands. onCreate shows a loading layout, and initData asks for the current state
 * with Task.GET_BUDAI. refresh receives results for that task and for Task.GET_PROTECTION and
 * turns each into a Message for handler, which swaps layouts, rebinds views and recolours the mode
 * buttons. Every command goes out through getData2 as a map of userId, sId, a postulate code and
 * mk. Progress and the server's reply appear in a BuDaiDialog, which dialog() must create before
 * the reply is handled. showTip handles a login from another device by clearing the stored
 * credentials and returning to the login screen.
 */
package com.my.parent_for_android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.BuDaiDto;
import com.my.parent_for_android.dto.BuDaiWinDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.BuDaiDialog;
import com.my.parent_for_android.view.MoshiDialog;
import com.my.parent_for_android.view.MyDialog;
import com.my.parent_for_android.view.Progressbar;

import java.util.HashMap;

//对应手机UI布带
public class BuDaiActivity extends BaseActivity implements OnClickListener {
	// 1:学习模式 2：临时模式 3：自由模式
	private String key, sid, pwd, activatnumber;
	/**
	 * These are looked up again with findViewById each time a layout is swapped in, so each
	 * reference points at the view in the layout most recently set.
	 */
	private Button mbtnBack, guanjiBtn,duanwangBtn;
	private TextView title;
	private TextView more;
	/**
	 * Only initView binds these, and only handler case 6 calls initView, so they stay null until
	 * the server reports status 0. Handler cases 1 to 3 read them, and those cases are reached
	 * only from clicks on that layout.
	 */
	private Button xuexiBtn1, linshiBtn2, ziyouBtn3;
	private ImageView imageView;
	private SharedPreferences sharedPreferences;
	/**
	 * dialog() creates this anew for each command, and handler case 4 later fills it in with the
	 * server's reply.
	 */
	private BuDaiDialog my;
	private Progressbar probar;
	/**
	 * It is set from each GET_BUDAI result and passed to RuleDescriptionActivity as the ruleDesc
	 * extra by every btnRight listener.
	 */
	private String ruleDesc;// win.php返回的规则说明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budai_loading);
		probar = (Progressbar) findViewById(R.id.probar);
		// When offline, the spinner is hidden at once but initData still runs. The loading layout
		// stays until a GET_BUDAI result reaches refresh.
		if (!NetUtil.isNetworking(mContext)) {
			probar.setVisibility(View.GONE);
		}
		initData();
	}

	private void initView() {
		more = (TextView) findViewById(R.id.btnRight);
		more.setOnClickListener(this);

		mbtnBack = (Button) findViewById(R.id.btnBack);
		guanjiBtn = (Button) findViewById(R.id.guanji_button);

		xuexiBtn1 = (Button) findViewById(R.id.moshi_button1);
		linshiBtn2 = (Button) findViewById(R.id.moshi_button2);
		ziyouBtn3 = (Button) findViewById(R.id.moshi_button3);
		imageView = (ImageView) findViewById(R.id.imageView1);

		mbtnBack.setOnClickListener(this);
		guanjiBtn.setOnClickListener(this);

		xuexiBtn1.setOnClickListener(this);
		linshiBtn2.setOnClickListener(this);
		ziyouBtn3.setOnClickListener(this);
	}

	private void initData() {
		sharedPreferences = this.getSharedPreferences("user_login_setting",
				Context.MODE_PRIVATE);
		// Keys that were never saved read as empty strings, and the request below is still sent in
		// that case.
		uid = sharedPreferences.getString("uid", "");
		sid = sharedPreferences.getString("sid", "");
		pwd = sharedPreferences.getString("password", "");
		activatnumber = sharedPreferences.getString("activation", "");
		// mk goes with every request in this class and depends only on uid. It is computed once
		// here from a fixed prefix plus uid, and all click handlers reuse it.
		key = MD5Util.md5("YOUR_MK_SALT" + uid);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", uid);
		map.put("mk", key);
		getData2(map, Task.GET_BUDAI);
	}

	/**
	 * The learning button sends postulate 2 and the free button sends 3. When online, each opens
	 * the progress dialog and at once posts message 1 or 3, so the buttons are recoloured before
	 * the server replies.
	 */
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		// It is declared outside the switch so cases 1 and 3 can share it. Each click makes a new
		// Message, since a Message already sent to a Handler must not be sent again.
		final Message msg = new Message();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
			break;
		case R.id.btnRight:
			Intent intent = new Intent(BuDaiActivity.this,
					RuleDescriptionActivity.class);
			intent.putExtra("ruleDesc", ruleDesc);
			startActivity(intent);
			break;
		case R.id.moshi_button1:
			map.put("userId", uid);
			map.put("sId", sid);
			map.put("postulate", "2");
			map.put("mk", key);
			getData2(map, Task.GET_PROTECTION);
			// getData2 is called either way. Only the progress dialog and the button highlight are
			// skipped when offline.
			if (NetUtil.isNetworking(mContext)) {
				dialog();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			break;
		case R.id.moshi_button2:
			// The temporary mode offers four choices in MoshiDialog, which send postulate 4, 5, 6
			// or 7. All four post message 2, so the highlight is the same whichever is picked.
			// Each listener builds its own map and Message because it runs later, after this click
			// has returned.
			MoshiDialog dia = new MoshiDialog(BuDaiActivity.this);
			dia.show();
			dia.clickTextView1(new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", uid);
					map.put("sId", sid);
					map.put("postulate", "4");
					map.put("mk", key);
					getData2(map, Task.GET_PROTECTION);
					if (NetUtil.isNetworking(mContext)) {
						dialog();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			});
			dia.clickTextView2(new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", uid);
					map.put("sId", sid);
					map.put("postulate", "5");
					map.put("mk", key);
					getData2(map, Task.GET_PROTECTION);
					if (NetUtil.isNetworking(mContext)) {
						dialog();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			});
			dia.clickTextView3(new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", uid);
					map.put("sId", sid);
					map.put("postulate", "6");
					map.put("mk", key);
					getData2(map, Task.GET_PROTECTION);
					if (NetUtil.isNetworking(mContext)) {
						dialog();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			});
			dia.clickTextView4(new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", uid);
					map.put("sId", sid);
					map.put("postulate", "7");
					map.put("mk", key);
					getData2(map, Task.GET_PROTECTION);
					if (NetUtil.isNetworking(mContext)) {
						dialog();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			});
			break;
		case R.id.moshi_button3:
			map.put("userId", uid);
			map.put("sId", sid);
			map.put("postulate", "3");
			map.put("mk", key);
			getData2(map, Task.GET_PROTECTION);
			if (NetUtil.isNetworking(mContext)) {
				dialog();
				msg.what = 3;
				handler.sendMessage(msg);
			}
			break;
		case R.id.guanji_button:
			// Shutdown is sent only after confirmation, with postulate 0.
			confirmDialog("0", "确定要发出关机指令？");
			break;
		}
	}

	// 确定对话框
	private void confirmDialog(final String postulate, String message) {
		// On confirm, this sends the given postulate and, when online, swaps the layout directly
		// instead of going through handler. Postulate 0 shows the shutdown layout and 1 shows the
		// disconnected layout, and each rebinds the back and rule buttons because the old views
		// are gone. The disconnected layout gets its own shutdown button, which reopens this
		// dialog with 0. Cancel only closes the dialog.
		MyDialog my = new MyDialog(BuDaiActivity.this);
		my.setTitle("提示");
		my.setMessage(message);
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", uid);
				map.put("sId", sid);
				map.put("postulate", postulate);
				map.put("mk", key);
				getData2(map, Task.GET_PROTECTION);
				if (NetUtil.isNetworking(mContext)) {
					dialog();
					if (postulate.equals("0")) { // 关机
						// dialog() has just shown the progress dialog, and it stays over the new
						// layout until handler case 4 fills it in.
						setContentView(R.layout.budai_guanji);
						mbtnBack = (Button) findViewById(R.id.btnBack);
						mbtnBack.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});

						more = (TextView) findViewById(R.id.btnRight);
						more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BuDaiActivity.this,
										RuleDescriptionActivity.class);
								intent.putExtra("ruleDesc", ruleDesc);
								startActivity(intent);
							}
						});
					} else if (postulate.equals("1")) {
						setContentView(R.layout.budai_duanwang);
						mbtnBack = (Button) findViewById(R.id.btnBack);
						mbtnBack.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						
						more = (TextView) findViewById(R.id.btnRight);
						more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BuDaiActivity.this,
										RuleDescriptionActivity.class);
								intent.putExtra("ruleDesc", ruleDesc);
								startActivity(intent);
							}
						});
						guanjiBtn = (Button) findViewById(R.id.guanji_button);
						guanjiBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDialog("0", "确定要发出关机指令？");
							}
						});
					}
				}
			}
		});
		my.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		my.show();
	}

	/**
	 * This replaces my with a fresh non-cancelable progress dialog whose button only closes it.
	 * Handler case 4 later reuses this same instance, so dialog() must run before a GET_PROTECTION
	 * reply is handled.
	 */
	private void dialog() {
		my = new BuDaiDialog(BuDaiActivity.this);
		my.setTitle("提示");
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				my.dismiss();
			}
		});
		my.show();
	}

	// 根据消息更新界面
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that built the activity, so
		// every layout and view change here runs on that thread. Cases 1 and 3 highlight one mode
		// button and disable it while enabling the others. Case 2 leaves the temporary button
		// enabled, so another of its four choices can still be picked.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				xuexiBtn1.setBackgroundResource(R.drawable.xueximoshi_normal);
				linshiBtn2.setBackgroundResource(R.drawable.wumoshi);
				ziyouBtn3.setBackgroundResource(R.drawable.wumoshi);
				xuexiBtn1.setEnabled(false);
				linshiBtn2.setEnabled(true);
				ziyouBtn3.setEnabled(true);

				break;
			case 2:
				xuexiBtn1.setBackgroundResource(R.drawable.wumoshi);
				linshiBtn2.setBackgroundResource(R.drawable.linshimoshi_normal);
				ziyouBtn3.setBackgroundResource(R.drawable.wumoshi);
				xuexiBtn1.setEnabled(true);
				linshiBtn2.setEnabled(true);
				ziyouBtn3.setEnabled(true);
				break;
			case 3:
				xuexiBtn1.setBackgroundResource(R.drawable.wumoshi);
				linshiBtn2.setBackgroundResource(R.drawable.wumoshi);
				ziyouBtn3.setBackgroundResource(R.drawable.ziyoumoshi_normal);
				xuexiBtn1.setEnabled(true);
				linshiBtn2.setEnabled(true);
				ziyouBtn3.setEnabled(false);
				break;
			case 4:
				// This turns the open progress dialog into a message box that shows the server's
				// reply text.
				my.setProgressBarVisibility(View.GONE);
				my.setMessageVisibility(View.VISIBLE);
				my.setMessage((String) msg.obj);
				my.setPositiveButton("确定", null);
				break;
			case 6:
				// Only this case calls initView, so the mode buttons exist only after the server
				// has reported status 0.
				setContentView(R.layout.budai);
				initView();
				BuDaiWinDto dto = (BuDaiWinDto) msg.obj;
				// pcStatus codes differ from the postulate codes the buttons send. For example,
				// pcStatus 2 highlights free mode, whose button sends postulate 3, and pcStatus 1
				// highlights learning, which sends 2. Every other non-null value falls through to
				// temporary.
				if (dto.getPcStatus().equals("2")) { // 自由
					ziyouBtn3.setBackgroundResource(R.drawable.ziyoumoshi_normal);
					linshiBtn2.setBackgroundResource(R.drawable.wumoshi);
					xuexiBtn1.setBackgroundResource(R.drawable.wumoshi);
					ziyouBtn3.setEnabled(false);
				} else if (dto.getPcStatus().equals("1")) { // 学习
					xuexiBtn1.setBackgroundResource(R.drawable.xueximoshi_normal);
					linshiBtn2.setBackgroundResource(R.drawable.wumoshi);
					ziyouBtn3.setBackgroundResource(R.drawable.wumoshi);
					xuexiBtn1.setEnabled(false);
				} else { // 临时
					xuexiBtn1.setBackgroundResource(R.drawable.wumoshi);
					linshiBtn2.setBackgroundResource(R.drawable.linshimoshi_normal);
					ziyouBtn3.setBackgroundResource(R.drawable.wumoshi);
					linshiBtn2.setEnabled(false);
				}

				break;
			case 7: // 关机
				// Cases 7 and 8 replace the whole view, so the back and rule buttons are looked up
				// again in the new layout and given fresh listeners. Back here only finishes,
				// without the exit animation that btnBack uses in onClick.
				setContentView(R.layout.budai_guanji);
				mbtnBack = (Button) findViewById(R.id.btnBack);
				mbtnBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				more = (TextView) findViewById(R.id.btnRight);
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BuDaiActivity.this, RuleDescriptionActivity.class);
						intent.putExtra("ruleDesc", ruleDesc);
						startActivity(intent);
					}
				});
				break;
			case 8: // 断网
				setContentView(R.layout.budai_duanwang);
				mbtnBack = (Button) findViewById(R.id.btnBack);
				mbtnBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				more = (TextView) findViewById(R.id.btnRight);
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BuDaiActivity.this,RuleDescriptionActivity.class);
						intent.putExtra("ruleDesc", ruleDesc);
						startActivity(intent);
					}
				});
				// Only the disconnected layout offers shutdown, and it goes through the same
				// confirmation as guanji_button.
				guanjiBtn = (Button) findViewById(R.id.guanji_button);
				guanjiBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog("0", "确定要发出关机指令？");
					}
				});
				break;
			}
		}
	};

	@Override
	public void refresh(Object... param) {
		// param[0] is the Task code and param[1] the result object. refresh only posts Messages
		// and leaves the view changes to handler. Status 1 maps to message 7, 0 to 6 and 2 to 8. A
		// null or other status posts nothing, so the loading layout remains with its spinner
		// hidden.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case Task.GET_BUDAI:
			BuDaiWinDto dto = (BuDaiWinDto) obj;
			probar.setVisibility(View.GONE);
			ruleDesc = dto.getRuleDesc();
			if (dto.getStatus() != null) {
				if (dto.getStatus().equals("1")) { // 关机
					Message msg = new Message();
					msg.obj = dto;
					msg.what = 7;
					handler.sendMessage(msg);
				} else if (dto.getStatus().equals("0")) { // 布带设置界面
					Message msg = new Message();
					msg.obj = dto;
					msg.what = 6;
					handler.sendMessage(msg);
				}else if (dto.getStatus().equals("2")) { // 断网
					Message msg = new Message();
					msg.obj = dto;
					msg.what = 8;
					handler.sendMessage(msg);
				}
			}
			break;
		case Task.GET_PROTECTION:
			BuDaiDto protectionDto = (BuDaiDto) obj;
			probar.setVisibility(View.GONE);
			// A null reply posts nothing, so the progress dialog from dialog() keeps showing its
			// progress until the user presses its button.
			if (protectionDto != null) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = protectionDto.getMessage();
				handler.sendMessage(msg);
			}
			break;
		}

	}

	// 弹出异地登录提示框
	@Override
	public void showTip() {
		// showTip is reset first, so the alert appears once even if this method is called again.
		// isStart is cleared in a separate preferences file before the dialog shows, while the
		// stored credentials are cleared only when the user presses OK.
		if (showTip) {
			showTip = false;
			SharedPreferences preferences = getSharedPreferences("editor",
					Activity.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean("isStart", false);
			editor.commit();
			new AlertDialog.Builder(BuDaiActivity.this)
					.setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// 清空保存的登录信息
									SharedPreferences sp = getSharedPreferences(
											"user_login_setting",
											Context.MODE_PRIVATE);
									Editor sp_editor = sp.edit();
									sp_editor.putString("password", "");
									sp_editor.putString("sid", "");
									sp_editor.putString("uid", "");
									sp_editor.putBoolean("isLogout", true);
									sp_editor.commit();
									// This finishes every activity registered in
									// MainService.allActivity before the login screen is opened.
									for (int i = 0; i < MainService.allActivity
											.size(); i++) {
										MainService.allActivity.get(i).finish();
									}
									Intent intent = new Intent(
											BuDaiActivity.this,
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

}
