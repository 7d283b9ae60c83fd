/*
 * Shows the VIP message list and lets the user send a short message to customer service. onCreate
 * builds the views, then initData shares one messageList with the adapter and requests page 1.
 * Every request goes through getData2 with a Task constant, and refresh switches on the same
 * constant to apply the result. Paging relies on pageIndex: onRefresh resets it to 1, onLoadMore
 * raises it, and an empty reply lowers it again. Tapping an unread item marks it read both locally
 * and on the server before opening VIPContentActivity.
 */
package com.my.parent_for_android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.PublicFunc;
import com.my.parent_for_android.adapter.VIPCenterAdapter;
import com.my.parent_for_android.dto.MessageSendDto;
import com.my.parent_for_android.dto.VIPCenterDto;
import com.my.parent_for_android.service.DBService;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.util.TimeRender;
import com.my.parent_for_android.view.MyProgressDialog;
import com.my.parent_for_android.view.Progressbar;
import com.my.parent_for_android.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIP消息界面
 */
public class VIPActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private Button mbtnSendToKefu;
	private EditText meditSendToKefu;
	private VIPCenterAdapter mAdapter;//VIP消息Adapter
	public static int freshFlag = 0;
	private LinearLayout mllWelcome;
	private LinearLayout mllSale;
	private TextView mtvTitleView;
	private List<VIPCenterDto> messageList;//消息列表
	private XListView messageLV;
	private MyProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the latest page returned by GET_VIP_CENTER before it is appended to messageList.
	 */
	private List<VIPCenterDto> tempList;
	private MessageSendDto sdto;
	/**
	 * 1-based page number of the most recent list request.
	 */
	private int pageIndex = 1;
	private RelativeLayout layout;
	private DBService db;//数据库
	private Progressbar probar;
	private Button mbtnBack;
	/**
	 * Request signature sent as "mk"; it is computed once in initData from the stored uid.
	 */
	private String key;


	@Override
	public void showTip() {
		// The showTip flag is cleared at once, so the forced-logout dialog appears only once.
		if (showTip) {
			showTip = false;
			SharedPreferences sp = getSharedPreferences("editor",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isStart", false);
			editor.commit();

			new AlertDialog.Builder(VIPActivity.this).setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							// Blanking the stored credentials and setting isLogout keeps the app
							// from reusing this session.
							SharedPreferences sp = getSharedPreferences("user_login_setting", MODE_PRIVATE);
							SharedPreferences.Editor sp_editor = sp.edit();
							sp_editor.putString("password", "");
							sp_editor.putString("sid", "");
							sp_editor.putString("uid", "");
							sp_editor.putBoolean("isLogout", true);
							sp_editor.commit();
							// Closes every activity registered in MainService.allActivity, so
							// nothing of the old session stays on the back stack.
							for(int i=0;i<MainService.allActivity.size();i++){
								MainService.allActivity.get(i).finish();
							}
							Intent intent = new Intent(VIPActivity.this,
									UserLoginActivity.class);
							startActivity(intent);
							finish();

							// Clears isrun before interrupting the background thread t, then drops
							// the reference to it.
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
		setContentView(R.layout.activity_vip);
		initView();
		initData();
		messageLV.setPullLoadEnable(false);
		messageLV.setXListViewListener(this);
		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is the list header, so items are offset by one; for example, position
				// 3 reads messageList index 2.
				if (position != 0) {

					Intent intent = new Intent(VIPActivity.this,
							VIPContentActivity.class);
					intent.putExtra("messageId", Integer.toString(messageList
							.get(position - 1).getId()));
					intent.putExtra("courseId", messageList.get(position - 1)
							.getCourseid());
					intent.putExtra("title", messageList.get(position - 1)
							.getTitle());
					intent.putExtra("sub_title", messageList.get(position - 1)
							.getSub_title());
					intent.putExtra("comment_url", messageList.get(position - 1)
							.getComment_url());
					intent.putExtra("modified", messageList.get(position - 1)
							.getModified());
					// An unread item is reported to the server, greyed at once and flagged 1
					// locally, so tapping it again sends no second update.
					if (messageList.get(position - 1).getReadflag() == 0) {
						updateReadflag(sid, messageList.get(position - 1)
								.getMsgid());
						TextView title = (TextView) view
								.findViewById(R.id.title_tv);
						title.setTextColor(Color.GRAY);
						messageList.get(position - 1).setReadflag(1);
					}
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		mtvTitleView = (TextView) findViewById(R.id.tvTitleView);
		mtvTitleView.setText(getResources().getString(R.string.vip));

		meditSendToKefu = (EditText) findViewById(R.id.editSendKefu);
		// 自动清除提示语
		meditSendToKefu
				.setOnFocusChangeListener(PublicFunc.onFocusAutoClearHintListener);

		meditSendToKefu.addTextChangedListener(mTextWatcher);

		mbtnSendToKefu = (Button) findViewById(R.id.btnSendKefu);
		mbtnSendToKefu.setOnClickListener(this);

		progressDialog = MyProgressDialog
				.createDialog(this);

		messageLV = (XListView) findViewById(R.id.xListView);
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		probar = (Progressbar) findViewById(R.id.progressbar);

	}

	private void initData() {

		db = new DBService(VIPActivity.this);// 连接数据库
		// This same list instance is handed to the adapter below, so later clear/addAll calls
		// followed by notifyDataSetChanged redraw the list.
		messageList = new ArrayList<VIPCenterDto>();
		tempList = new ArrayList<VIPCenterDto>();
		sharedPreferences = getSharedPreferences("user_login_setting",
				Context.MODE_PRIVATE);
		sid = sharedPreferences.getString("sid", "");
		uid = sharedPreferences.getString("uid", "");
		// 请求签名：盐值 + uid 的 MD5
		key = MD5Util.md5("SIGN_SALT_PLACEHOLDER" + uid);


		mAdapter = new VIPCenterAdapter(VIPActivity.this, messageList);
		messageLV.setAdapter(mAdapter);

		if (NetUtil
				.isNetworking(mContext)) {

			MainActivity.freshFlag = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", "1");
			map.put("type", "2");
			map.put("pid", uid);
			map.put("mk", key);

			getData2(map, Task.GET_VIP_CENTER);
		} else {
			// With no network, no request is made, so the progress bar is hidden here because
			// refresh will not run to hide it.
			probar.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.NoInternet));
		}

	}

	@Override
	public void refresh(Object... param) {
		// param[0] carries the Task constant that was passed to getData2, and param[1] carries the
		// result object for that task.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
			case Task.GET_VIP_CENTER:

				tempList = (List<VIPCenterDto>) obj;
				if (probar.getVisibility() == View.VISIBLE) {
					probar.setVisibility(View.GONE);
				}

				if (tempList != null) {
					if (messageLV.getVisibility() == View.GONE) {
						messageLV.setVisibility(View.VISIBLE);
					}

					onLoad();
					// Page 1 comes from initData or a pull-to-refresh, so it replaces the list;
					// later pages are appended.
					if (pageIndex == 1) {
						// 加载前清空原数据
						messageList.clear();
					}
					messageList.addAll(tempList);
					// A full page of 10 suggests more remain. For example, if page 2 returns 4
					// items, load-more is turned off and the "all loaded" toast shows.
					if (tempList.size() == 10) {
						messageLV.setPullLoadEnable(true);
					} else {
						messageLV.setPullLoadEnable(false);
						showToast("消息已经全部加载");
						messageLV.setOverScrollMode(View.OVER_SCROLL_NEVER);

					}

					mAdapter.notifyDataSetChanged();
				} else {
					// Undoes the increment from onLoadMore, so the next load-more asks for the
					// same page again.
					pageIndex -= 1;
					onLoad();
					showToast("已经没有消息了");
				}

				break;
			case Task.MESSAGE_SEND_KEFU:// 发送消息执行到这里

				sdto = (MessageSendDto) param[1];

				// Only a success value of "1" clears the input; on failure the text is kept so the
				// user can resend.
				if ("1".equals(sdto.success)) {
					showToast("消息已发送");
					meditSendToKefu.setText(""); // 清空文本框的内容
					meditSendToKefu.setCursorVisible(false);// 失去光标
				} else {
					showToast("消息发送失败");
					meditSendToKefu.setCursorVisible(false);// 失去光标
				}

				break;
			case Task.MESSAGE_CENTER_DEL:
				String message = (String) obj;
				if (message != null) {
					// The list is emptied only when the reply equals the success text; any other
					// reply is just shown as a toast.
					if ("清理成功".equals(message)) {
						messageList.clear();
						mAdapter.notifyDataSetChanged();
						messageLV.setPullLoadEnable(false);
					}
				}

				showToast(message);
				break;
			case Task.BAIDUPUSH:

				if("1".equals(obj.toString())){
					Log.w("1","绑定成功");
				}else{
					Log.w("0","绑定失败");
				}

				break;
		}
		// Runs after every task type, which closes the dialog that send() opened.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		if (NetUtil
				.isNetworking(mContext)) {

			// Resets paging and turns off load-more until the reply's page size decides whether to
			// enable it again.
			pageIndex = 1;
			messageLV.setPullLoadEnable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", "1");
			map.put("type", "2");
			map.put("pid", uid);
			map.put("mk", key);

			getData2(map, Task.GET_VIP_CENTER);
		} else {
			// Offline, only the pull animation is stopped, and the current list is kept.
			onLoad();
		}

	}

	@Override
	public void onLoadMore() {
		if (NetUtil
				.isNetworking(mContext)) {
			// The page is advanced before the request; refresh lowers it again if the reply is
			// null.
			pageIndex += 1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", pageIndex + "");
			map.put("type", "2");
			map.put("pid", uid);
			map.put("mk", key);
			getData2(map, Task.GET_VIP_CENTER);

		} else {
			onLoad();
		}
	}

	private void onLoad() {
		// Stops both the header and footer animations, since either a refresh or a load-more may
		// have started them.
		messageLV.stopRefresh();
		messageLV.stopLoadMore();
		// Keeps the characters from index 11 onward of TimeRender.getDate() as the refresh-time
		// label.
		messageLV.setRefreshTime(TimeRender.getDate().substring(11));
	}


	private void send() {

		String contString = meditSendToKefu.getText().toString().trim();


		// Content is trimmed first, so input made only of spaces counts as empty and is cleared.
		if (contString.length() > 0) {
			// The showing dialog acts as an in-flight guard against double sends; when offline the
			// tap does nothing.
			if (!progressDialog.isShowing()
					&& NetUtil
					.isNetworking(mContext)) {

				progressDialog.show();
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("userID", sid);
				map.put("Content", contString);
				getData2(map, Task.MESSAGE_SEND_KEFU);
			}
		} else {
			showToast("您还没有输入内容");
			meditSendToKefu.setText("");

		}
	}


	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 输入的内容
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = meditSendToKefu.getSelectionStart();
			editEnd = meditSendToKefu.getSelectionEnd();

			// Over 70 characters, the character just before the cursor is removed. For example,
			// typing a 71st character at the end gives editStart 71 and deletes the range 70 to
			// 71.
			if (temp.length() > 70) {
				showToast("发送内容请保持在70个字符以内");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				meditSendToKefu.setText(s);
				// Restores the cursor to its earlier index, because setText would otherwise move
				// it.
				meditSendToKefu.setSelection(tempSelection);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btnSendKefu:
				send();// 发送检验
				break;
			case R.id.btnBack:
				finish();
				// Replaces the default exit animation with the app's own one.
				overridePendingTransition(R.anim.noanim,
						R.anim.exit_leftttoight);
				break;
		}
	}

	/**
	 * Reports message mid as read. The caller has already updated the local flag, so when offline
	 * the server is not updated.
	 */
	public void updateReadflag(String sid, String mid) {
		if (NetUtil
				.isNetworking(mContext)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("mid", mid);
			getData2(map, Task.READFLAG_VIP);
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}

	}

}
