/*
 * Shows one campus task's title and subtitle taken from the Intent and lets the parent send a
 * short text message about it. mTextWatcher keeps the input at 70 characters or fewer. send posts
 * id2 and the trimmed text as a MESSAGE_SEND_TASK request while a progress dialog is shown.
 * refresh reads the MessageSendDto reply, reports success or failure and dismisses the dialog.
 * showTip runs the same forced-logout flow as the task list screen.
 */
package com.my.parent_for_android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.PublicFunc;
import com.my.parent_for_android.dto.MessageSendDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.util.HashMap;

public class CampusTaskContentActivity extends BaseActivity implements View.OnClickListener {
	private WebView mwvReport;
	private Button mbtnBack;
	private Button mbtnRefresh;
	private Button mbtnSendToStudent;
	private EditText meditSendToStudent;
	private String mTitle;
	private String mSubjectName;
	private String mComment_Url;
	private String mJindu;
	private String mModified;
	private String mSubTitle;
	/**
	 * Sent as "id2" with every message; comes from the "id2" extra and is null if the caller left
	 * it out.
	 */
	private String mId2;
	private TextView mtvTitle;
	private TextView mtvReadContent;
	/**
	 * Holds the most recent send reply; refresh overwrites it on each MESSAGE_SEND_TASK result.
	 */
	private MessageSendDto sdto;
	/**
	 * Shows a send is in progress and, while showing, also blocks another send.
	 */
	private MyProgressDialog progressDialog;

	@Override
	public void showTip() {
		// Once-only guard as in the list screen: clears saved credentials, finishes all registered
		// activities, opens login and stops t.
		if (showTip) {
			showTip = false;
			SharedPreferences.Editor editor = getSharedPreferences("editor", MODE_PRIVATE)
					.edit();
			editor.putBoolean("isStart", false);
			editor.commit();
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									SharedPreferences sp = getSharedPreferences(
											"user_login_setting",
											Activity.MODE_PRIVATE);
									SharedPreferences.Editor sp_editor = sp
											.edit();
									sp_editor.putString("password", "");
									sp_editor.putString("sid", "");
									sp_editor.putString("uid", "");
									sp_editor.putBoolean("isLogout", true);
									sp_editor.commit();
									for (int i = 0; i < MainService.allActivity.size(); i++) {
										MainService.allActivity.get(i).finish();
									}
									Intent intent = new Intent(
											CampusTaskContentActivity.this,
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campuscontent);
		Intent intent = getIntent();
		// Title and subtitle fill the two text views below; a missing extra leaves the view empty.
		mTitle = intent.getStringExtra("title");
		System.out.println("mTitle:" + mTitle);
		mSubTitle = intent.getStringExtra("sub_title");
		System.out.println("mSubTitle:" + mSubTitle);
		mId2 = intent.getStringExtra("id2");
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		mtvTitle = (TextView) findViewById(R.id.tvTitleView);
		mtvTitle.setText(mTitle);
		mbtnSendToStudent = (Button) findViewById(R.id.btnSendToStudent);
		mbtnSendToStudent.setOnClickListener(this);
		meditSendToStudent = (EditText) findViewById(R.id.editSendToStudent);
		meditSendToStudent.setOnFocusChangeListener(PublicFunc.onFocusAutoClearHintListener);
		meditSendToStudent.addTextChangedListener(mTextWatcher);
		mtvReadContent = (TextView) findViewById(R.id.tvReadContent);
		mtvReadContent.setText(mSubTitle);
		// Created once here; send shows it and refresh dismisses it.
		progressDialog = MyProgressDialog.createDialog(this);
	}

	/**
	 * edittext监听器
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the text seen before the change; its length is checked after the edit.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = meditSendToStudent.getSelectionStart();
			editEnd = meditSendToStudent.getSelectionEnd();
			// Over 70 characters, removes from one before the cursor to the selection end, puts
			// the shortened text back and moves the cursor to the old start.
			if (temp.length() > 70) {
				showToast("发送内容请保持在70个字符以内");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				meditSendToStudent.setText(s);
				meditSendToStudent.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 发送消息
	 */
	private void send() {
		// Trimmed, so text made only of spaces counts as empty and the field is cleared.
		String contString = meditSendToStudent.getText().toString().trim();
		if (contString.length() > 0) {
			// Skipped while a send is in progress; when offline nothing is sent and no message
			// appears.
			if (!progressDialog.isShowing() && NetUtil.isNetworking(mContext)) {
				progressDialog.show();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id2", mId2);
				map.put("content", contString);
				getData2(map, Task.MESSAGE_SEND_TASK);
			}
		} else {
			showToast("您还没有输入内容");
			meditSendToStudent.setText("");
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// Result type depends on param[0]; the dialog is dismissed after every result, including
		// BAIDUPUSH.
		Object obj = param[1];
		switch (type) {
		case Task.BAIDUPUSH:// 连通
			if ("1".equals(obj.toString())) {
				Log.w("1", "绑定成功");
			} else {
				Log.w("0", "绑定失败");
			}
			break;
		case Task.MESSAGE_SEND_TASK:// 发送消息
			sdto = (MessageSendDto) param[1];
			// A success value of "1" clears the input; any other value keeps the text so it can be
			// sent again.
			if ("1".equals(sdto.success)) {
				showToast("消息已发送");
				meditSendToStudent.setText("");
				meditSendToStudent.setCursorVisible(false);
			} else {
				showToast("消息发送失败");
				meditSendToStudent.setCursorVisible(false);
			}
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
			break;
		case R.id.btnSendToStudent:
			// Send goes through send(), which checks for empty input and for a send already in
			// progress.
			send();
			break;
		}
	}
}
