/*
 * Shows the parent's campus task list in a pull-to-refresh XListView, fetched page by page from
 * the server, and opens rows into detail screens. onCreate reads uid and sid from the
 * "user_login_setting" preferences, derives the request key, binds the adapter to messageList and
 * requests page 1. onRefresh and onLoadMore send the same request with another page number.
 * refresh merges each returned page into messageList, which the adapter reads directly. Tapping a
 * row marks it read on the server and locally, and for types 49 and 50 opens a detail screen with
 * that row's fields.
 */
package com.my.parent_for_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.CampusTaskAdapter;
import com.my.parent_for_android.dto.CampuTaskDto;
import com.my.parent_for_android.service.DBService;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.util.TimeRender;
import com.my.parent_for_android.view.Progressbar;
import com.my.parent_for_android.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class CampusTaskActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private Button mbtnBack;
	public static int freshFlag = 0;
	/**
	 * Rows shown by the list; the same object is handed to CampusTaskAdapter, so it is changed in
	 * place and the click handler indexes it.
	 */
	private List<CampuTaskDto> messageList;
	/**
	 * Holds the page most recently returned to refresh; each response replaces it.
	 */
	private List<CampuTaskDto> tempList;
	private XListView messageLV;
	private CampusTaskAdapter mAdapter;
	/**
	 * Sent as "mk" with every list request; computed once in onCreate from uid.
	 */
	private String key;
	/**
	 * Number of the last requested page: reset to 1 by a refresh, raised before each load-more
	 * request and lowered again when that page comes back null.
	 */
	private int pageIndex = 1;
	private DBService db;
	private SharedPreferences sharedPreferences;
	private Button more;
	private TextView title;
	private ImageView iv_return;
	private RelativeLayout layout;
	private Progressbar probar;

	@Override
	protected void onResume() {
		super.onResume();

		if (freshFlag == 1) {
		}
	}

	@Override
	public void showTip() {
		// showTip acts as a once-only guard, so the forced-logout dialog is built at most once
		// while it stays false.
		if (showTip) {
			showTip = false;
			SharedPreferences.Editor editor = getSharedPreferences("editor", MODE_PRIVATE)
					.edit();
			// Marks isStart false in the "editor" preferences before the dialog appears.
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
									// Clears the saved password, sid and uid and sets isLogout,
									// committed before any activity closes.
									sp_editor.putString("password", "");
									sp_editor.putString("sid", "");
									sp_editor.putString("uid", "");
									sp_editor.putBoolean("isLogout", true);
									sp_editor.commit();
									// Finishes every activity registered in
									// MainService.allActivity, opens the login screen, then stops
									// the background loop through isrun and interrupts t.
									for (int i = 0; i < MainService.allActivity.size(); i++) {
										MainService.allActivity.get(i).finish();
									}
									Intent intent = new Intent(
											CampusTaskActivity.this,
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
		setContentView(R.layout.activity_campustask);
		sharedPreferences = getSharedPreferences("user_login_setting",
				Activity.MODE_PRIVATE);
		// Both default to an empty string when nothing is saved; they go into every request below.
		uid = sharedPreferences.getString("uid", "");
		sid = sharedPreferences.getString("sid", "");
		// MD5 of a fixed prefix joined with uid, so the key changes whenever uid does.
		key = MD5Util.md5("MD5_SALT_PLACEHOLDER" + uid);
		initView();
		initData();
		// Load more stays off until refresh sees a full page of 10 rows.
		messageLV.setPullLoadEnable(false);
		messageLV.setXListViewListener(this);
		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Intent intent = null;
				// Row 0 is the list's extra leading row, so data row p is messageList.get(p - 1);
				// for example, tapping position 3 reads index 2.
				if (position != 0) {
					CampuTaskDto dto =messageList
							.get(position - 1);
					String type = dto.getType();
					System.out.println("噢噢噢噢type:"+type);

					if ("50".equals(type)) {
						String zhenduan_id = messageList.get(position - 1).getZhenduan_id();
						System.out.println("String诊断id:"+zhenduan_id);
						System.out.println("噢噢噢噢position:"+(position - 1));
						int zd = 0;
						// A null or empty id leaves zd at 0, which stops below with a toast before
						// the read flag is touched.
						if(zhenduan_id!=null&&!"".equals(zhenduan_id)){
							 zd = Integer.parseInt(zhenduan_id);
						}
						System.out.println("int诊断id:"+zd);
						if(zd == 0){
							showToast(getResources().getString(R.string.nozhenduanData));
							return;
						}
						intent = new Intent(CampusTaskActivity.this, UpGradeZhenduanActivity.class);
						intent.putExtra("id2", messageList.get(position - 1).getId2());
						intent.putExtra("zhenduan_id", zd);
						intent.putExtra("sub_title", messageList.get(position - 1).getSub_title());
						intent.putExtra("comment_url", messageList.get(position - 1).getComment_url());
						System.out.println("校园任务传的comment——url："+ messageList.get(position - 1).getComment_url());
						System.out.println("校园任务传的id2："+ messageList.get(position - 1).getId2());
						System.out.println("当前位置："+(position - 1));
					}
					
					if ("49".equals(type)) {
						intent = new Intent(CampusTaskActivity.this,
								CampusTaskContentActivity.class);
						intent.putExtra("id2", messageList.get(position -1).getId2());
						intent.putExtra("courseId", messageList.get(position-1).getCourseid());
						intent.putExtra("title", messageList.get(position - 1).getTitle());
						intent.putExtra("sub_title", messageList.get(position -1).getSub_title());
						intent.putExtra("comment_url",messageList.get(position -1).getComment_url());
						intent.putExtra("modified",messageList.get(position -1).getModified());
					}
					
					// Readflag 0 means unread: sends the read request, greys the tapped title and
					// sets 1 locally so later taps skip the request.
					int readflag = messageList.get(position - 1).getReadflag();
					if (readflag == 0) {
						updateReadflag(sid, messageList.get(position - 1)
								.getMsgid());
						TextView titleView = (TextView) view
								.findViewById(R.id.title_tv);
						titleView.setTextColor(Color.GRAY);
						messageList.get(position - 1).setReadflag(1);
					}
					// Only types 49 and 50 have a screen; other rows open nothing.
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		});
	}

	private void initView() {
		messageLV = (XListView) findViewById(R.id.xListView);
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		probar = (Progressbar) findViewById(R.id.progressbar);
	}

	/**
	 * Builds the shared list and adapter and asks for page 1; when offline only a toast shows and
	 * the list stays empty.
	 */
	private void initData() {
		db = new DBService(this);
		messageList = new ArrayList<CampuTaskDto>();
		tempList = new ArrayList<CampuTaskDto>();
		System.out.println("messageListSize:" + messageList.size());
		mAdapter = new CampusTaskAdapter(this, messageList);
		messageLV.setAdapter(mAdapter);
		if (NetUtil.isNetworking(mContext)) {
			// Sets MainActivity.freshFlag to 1 before the first request is sent.
			MainActivity.freshFlag = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", "1");
			map.put("type", "3");
			map.put("pid", uid);
			map.put("mk", key);
			// The reply arrives in refresh under Task.GET_CAMPUSTASK_CENTER with userID sid, page
			// 1, type 3, pid uid and mk key.
			getData2(map, Task.GET_CAMPUSTASK_CENTER);
		} else {
			showToast(getString(R.string.NoInternet));
		}
	}

	/**
	 * Sends the server request that marks message mid as read; offline it hides the progress bar
	 * and shows a toast instead.
	 */
	public void updateReadflag(String sid, String mid) {
		if (NetUtil.isNetworking(mContext)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("mid", mid);
			getData2(map, Task.READFLAG_TASK);
		} else {
			probar.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the Task constant of the finished request and param[1] is its result, whose
		// type depends on that constant.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case Task.BAIDUPUSH:// 连通
			if ("1".equals(obj.toString())) {
				Log.w("1", "绑定成功");
			} else {
				Log.w("0", "绑定失败");
			}
			break;
		case Task.GET_CAMPUSTASK_CENTER:// 校园任务返回
			tempList = (List<CampuTaskDto>) param[1];
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
			if (tempList != null) {
				if (messageLV.getVisibility() == View.GONE) {
					messageLV.setVisibility(View.VISIBLE);
				}
				onLoad();
				// Page 1 replaces the list (initial load or pull-down), later pages append.
				if (pageIndex == 1) {
					messageList.clear();
				}
				messageList.addAll(tempList);
				// 判断是否到最后一条数据 获取条数等于 最大值就让它在增加
				if (tempList.size() == 10) {
					// Exactly 10 rows means more may follow; for example, page 2 returning 4 rows
					// turns load-more off, shows the all-loaded toast and disables overscroll.
					messageLV.setPullLoadEnable(true);
				} else {
					messageLV.setPullLoadEnable(false);
					showToast("消息已经全部加载");
					messageLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// A null page undoes the increment made in onLoadMore, so the next pull asks for
				// the same page again.
				pageIndex--;
				onLoad();
				showToast("已经没有消息了");
			}
			break;
		case Task.MESSAGE_CENTER_DEL:// 清理消息
			String message = (String) obj;
			// Only the exact success text empties the list and turns off load more; the server's
			// text is shown as a toast either way.
			if (message != null && "清理成功".equals(message)) {
				messageList.clear();
				mAdapter.notifyDataSetChanged();
				messageLV.setPullLoadEnable(false);
			}
			showToast(message);
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and blocks load more until the response decides it; offline it only
		// stops the pull indicators.
		if (NetUtil.isNetworking(mContext)) {
			pageIndex = 1;
			messageLV.setPullLoadEnable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", "1");
			map.put("type", "3");
			map.put("pid", uid);
			map.put("mk", key);
			getData2(map, Task.GET_CAMPUSTASK_CENTER);
		} else {
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		if (NetUtil.isNetworking(mContext)) {
			// Incremented before the request, so the first pull-up after the initial load asks for
			// page 2.
			pageIndex++;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("page", pageIndex + "");
			map.put("type", "3");
			map.put("pid", uid);
			map.put("mk", key);
			getData2(map, Task.GET_CAMPUSTASK_CENTER);
		} else {
			onLoad();
		}
	}

	/**
	 * Ends both the refresh and load-more animations and shows TimeRender.getDate() from character
	 * index 11 as the refresh time.
	 */
	private void onLoad() {
		messageLV.stopRefresh();
		messageLV.stopLoadMore();
		messageLV.setRefreshTime(TimeRender.getDate().substring(11));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack:
			// Closes with the exit animation.
			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
			break;
		}
	}

}
