/*
 * Shows a paged list of messages for one subject, fetched from the server into an XListView.
 * onCreate builds the views, places the cursor image under six subject buttons and requests page 1
 * through getData2; the reply reaches refresh, which fills messageList and decides whether more
 * pages may load or the unbought-course image replaces the list. Subject buttons slide the cursor,
 * set the subject code and restart at page 1 through onRefresh, while pulling up raises pageIndex.
 * Every request carries sid, uid and key from initData, so initData must run before any request.
 */
package com.my.parent_for_android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.MessageCenterAdapter;
import com.my.parent_for_android.dto.MessageCenterDto;
import com.my.parent_for_android.dto.TogetherDto;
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

public class UpGradeActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	public static int freshFlag = 0;
	private Button mbtnBack;
	private ArrayList<Button> mbtnSubjectList;

	/**
	 * Course codes the server reports as not bought; refreshed only when page 1 arrives.
	 */
	private ArrayList<String> unBuy;
	/**
	 * Set in refresh when the current subject is in unBuy; it also silences the end-of-list
	 * toasts.
	 */
	private boolean unbuyflag;

	private ImageView imgUnbuy;// 未购课程提示图片

	private XListView messageLV;
	private List<MessageCenterDto> tempList;
	private List<MessageCenterDto> messageList;
	private MessageCenterAdapter mAdapter;
	private Progressbar probar;// 加载

	private TogetherDto mtdto;
	private String sid;
	private String key;

	private SharedPreferences sharedPreferences;
	/**
	 * Sent as courseID with each list request; "99" is the code the Latest button sets and the
	 * starting value.
	 */
	private String subject = "99";// 学科ID


	private DBService db;

	private ImageView imageView;// 动画图片
	/**
	 * Width of one button slot (screen width / 6) and the step of the cursor animation.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Slot of the last chosen button, used as the start x of the next cursor animation.
	 */
	private int currentIndex = 0;// 当前页卡编号
	/**
	 * Page last requested: onRefresh resets it to 1, onLoadMore raises it, and refresh lowers it
	 * again when a later page returns no list.
	 */
	private int pageIndex = 1;

	private RelativeLayout layout;

	@Override
	public void showTip() {
		if (showTip) {

			// Cleared first so the dialog is shown at most once per flag setting.
			showTip = false;
			SharedPreferences setting = getSharedPreferences("editor",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("isStart", false);
			editor.commit();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("您的账号在其他设备登陆，您被迫下线").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// Blanks the stored password, sid and uid and sets isLogout before the
							// login screen opens.
							SharedPreferences sp = getSharedPreferences(
									"user_login_setting", Activity.MODE_PRIVATE);
							SharedPreferences.Editor sp_editor = sp.edit();
							sp_editor.putString("password", "");
							sp_editor.putString("sid", "");
							sp_editor.putString("uid", "");
							sp_editor.putBoolean("isLogout", true);// 退出登陆
							sp_editor.commit();

							// Finishes every activity held in MainService.allActivity, then opens
							// the login screen.
							for (int i = 0; i < MainService.allActivity.size(); i++) {

								MainService.allActivity.get(i).finish();

							}

							Intent intent = new Intent(UpGradeActivity.this,
									UserLoginActivity.class);
							startActivity(intent);
							finish();

							// Stops the background thread t and drops its reference.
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
		setContentView(R.layout.activity_up_grade);

		initView();
		InitImageView();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {// 返回

			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
		} else {// 科目切换了
			// The tag must be a numeric string giving the button's slot; a null or non-numeric tag
			// throws here.
			int tag = Integer.parseInt(v.getTag().toString());
			// Moves from the old slot to the new one, e.g. with offset 180, going from slot 0 to
			// slot 3 slides 0 to 540 pixels.
			Animation animation = new TranslateAnimation(offset * currentIndex,
					offset * tag, 0, 0);// 平移动画
			currentIndex = tag;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧
			animation.setDuration(300);// 动画时间
			imageView.startAnimation(animation);

			switch (id) {
			case R.id.btnLatest:
				subject = "99";// 最新
				break;
			case R.id.btnMath:
				subject = "02";
				break;
			case R.id.btnPhysical:
				subject = "03";
				break;
			case R.id.btnChemistry:
				subject = "04";
				break;
			case R.id.btnEnglish:
				subject = "01";
				break;
			case R.id.btnBiology:
				subject = "05";
				break;
			}

			// Reloads from page 1 with the newly chosen subject.
			onRefresh();
		}
	}

	private void initView() {
		mbtnSubjectList = new ArrayList<Button>();

		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		// 学科切换的6个按钮
		Button btnLatest = (Button) findViewById(R.id.btnLatest);
		mbtnSubjectList.add(btnLatest);
		Button btnMath = (Button) findViewById(R.id.btnMath);
		mbtnSubjectList.add(btnMath);
		Button btnPhysical = (Button) findViewById(R.id.btnPhysical);
		mbtnSubjectList.add(btnPhysical);
		Button btnChemistry = (Button) findViewById(R.id.btnChemistry);
		mbtnSubjectList.add(btnChemistry);
		Button btnEnglish = (Button) findViewById(R.id.btnEnglish);
		mbtnSubjectList.add(btnEnglish);
		Button btnBiology = (Button) findViewById(R.id.btnBiology);
		mbtnSubjectList.add(btnBiology);

		// 给每个按钮加监听
		for (int i = 0; i < mbtnSubjectList.size(); i++) {
			mbtnSubjectList.get(i).setOnClickListener(this);
		}
		unBuy = new ArrayList<String>();

		// 未购课提示图片
		imgUnbuy = (ImageView) findViewById(R.id.imgUnbuy);

		messageLV = (XListView) findViewById(R.id.xListView);
		messageLV.setXListViewListener(this);
		// Load-more stays off until refresh receives a full page.
		messageLV.setPullLoadEnable(false);

		// 加载进度
		probar = (Progressbar) findViewById(R.id.progressbar);

		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored; position n maps to messageList index n - 1, so row 1 is
				// the first message.
				if (position != 0) {
					Intent intent = new Intent(UpGradeActivity.this,
							UpAdviceActivity.class);
					intent.putExtra("id2",

					messageList.get(position - 1).getId2());
					System.out.println("UpGrade页面传过去的id2："

					+ messageList.get(position - 1).getId2());
					intent.putExtra("messageId",
							Integer.toString(messageList.get(position - 1).getId()));
					intent.putExtra("courseId", messageList.get(position-1).getCourseid());
					intent.putExtra("title",
							messageList.get(position - 1).getTitle());
					
					intent.putExtra("sub_title",
							messageList.get(position - 1).getSub_title());
					intent.putExtra("comment_url",
							messageList.get(position - 1).getComment_url());
					intent.putExtra("modified",
							messageList.get(position - 1).getModified());
					intent.putExtra("jindu",
							messageList.get(position - 1).getJindu());
					// 诊断号
					intent.putExtra("zhenduan_id",
							messageList.get(position - 1).getZhenduan_id());

					// 向服务器发送确认已读信息
					if (messageList.get(position - 1).getReadflag() == 0) {
						updateReadflag(
								sid,
								messageList.get(position - 1).getMsgid()
										);
						((TextView) view.findViewById(R.id.title_tv))
								.setTextColor(Color.GRAY);
						messageList.get(position - 1).setReadflag(1);
					}

					startActivity(intent);
					overridePendingTransition(R.anim.noanim,
							R.anim.enter_righttoleft);
				}
			}
		});
	}

	private void initData() {

		sharedPreferences = getSharedPreferences("user_login_setting",
				Activity.MODE_PRIVATE);
		sid = sharedPreferences.getString("sid", "");
		uid = sharedPreferences.getString("uid", "");
		// MD5 of a fixed prefix plus uid, sent as mk with each request; uid must be read before
		// this line.
		key = MD5Util.md5("YOUR_MK_SALT" + uid);

		db = new DBService(this);
		
		messageList = new ArrayList<MessageCenterDto>();
		tempList = new ArrayList<MessageCenterDto>();

		mtdto = new TogetherDto();
		mAdapter = new MessageCenterAdapter(UpGradeActivity.this, messageList);
		messageLV.setAdapter(mAdapter);
		messageLV.setPullLoadEnable(false);

		// Offline, the list stays empty and only a toast is shown.
		if (NetUtil.isNetworking(mContext)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("courseID", subject);
			map.put("page", "1");
			map.put("pid", uid);
			map.put("mk", key);

			getData2(map, Task.GET_MESSAGE_CENTER);
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	/***
	 * 动画初始化
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// bmpW is the width of drawable a as decoded for this screen's density.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取屏幕分辨率宽度
		offset = (screenW / 6);// 分辨率宽度除以科目按钮数
		Matrix matrix = new Matrix();
		// Centres the cursor in the first slot, e.g. screen 1080 gives offset 180, and a 60-pixel
		// image is shifted (180 - 60) / 2 = 60.
		matrix.postTranslate((offset - bmpW) / 2, 0);// 将平移矩阵设置为（偏移量-图片宽）/2时
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be the task type as an Integer and param[1] the result object; other types
		// fail the casts.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {

		case Task.GET_MESSAGE_CENTER:
			
			// Reset on each reply so the flag reflects only the current subject.
			unbuyflag=false;
			
			mtdto = (TogetherDto) obj;
			System.out.println("UpGrade页面;"+mtdto);
			tempList = mtdto.getMessages();
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}

			if (tempList != null) {

				if (messageLV.getVisibility() == View.GONE) {
					messageLV.setVisibility(View.VISIBLE);
				}
				onLoad();
				// Page 1 replaces the list and rechecks unbought courses; later pages are
				// appended.
				if (pageIndex == 1) {
					messageList.clear();
				
					unBuy = mtdto.getUnboughtCourses();
					// The list is hidden and the image shown only when the current subject code
					// appears in unBuy.
					if (unBuy.size()>0) {
						for (int p = 0; p < unBuy.size(); p++) {
							if (unBuy.get(p).equals(subject)) {
								unbuyflag = true;
								break;
							}
						}
                   if (unbuyflag) {
				     imgUnbuy.setVisibility(View.VISIBLE);// 需要购买
				     messageLV.setVisibility(View.GONE);
                   }else {
					imgUnbuy.setVisibility(View.GONE);// 购买后可见
					messageLV.setVisibility(View.VISIBLE);
                    }
				  }
			    }
				
				messageList.addAll(tempList);

				// Exactly 10 items counts as a full page and enables load-more; e.g. 7 items is
				// the last page with toast "all loaded", 0 items toasts "no more", and both toasts
				// are skipped when the subject is unbought.
				if (tempList.size() == 10) {
					messageLV.setPullLoadEnable(true);
				} else if (tempList.size() > 0) {
					messageLV.setPullLoadEnable(false);
					if(!unbuyflag)
					  showToast("消息已全部加载");
					messageLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
				} else {
					messageLV.setPullLoadEnable(false);
					if(!unbuyflag)
					  showToast("没有更多信息了");
					messageLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				mAdapter.notifyDataSetChanged();

			} else {
				// A failed first page keeps the counter at 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				// Ends the refresh and load-more indicators even when no list came back.
				onLoad();
				showToast("已经没有消息了");
			}

			break;

		case Task.MESSAGE_CENTER_DEL:
			String message = (String) obj;
			// Only the exact success text clears the list; the message is toasted either way.
			if (message != null && "清理成功".equals(message)) {
				messageList.clear();
				mAdapter.notifyDataSetChanged();
				messageLV.setPullLoadEnable(false);
			}
			showToast(message);
			break;	

		}

	}


	/**
	 * Reports message mid as read with task READFLAG_UPGRADE; refresh has no case for that task,
	 * so a reply passed to it is ignored.
	 */
	public void updateReadflag(String sid,String mid) {
		if (NetUtil.isNetworking(mContext)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("mid", mid);
			map.put("pid", uid);
			map.put("mk",key);
			getData2(map, Task.READFLAG_UPGRADE);
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	@Override
	public void onRefresh() {
		if (NetUtil.isNetworking(mContext)) {
			// Reset before the request so refresh treats the reply as page 1 and replaces the
			// list.
			pageIndex = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("courseID", subject);
			map.put("page", "1");
			map.put("pid", uid);
			map.put("mk", key);

			getData2(map, Task.GET_MESSAGE_CENTER);
		} else {
			// Offline, only the pull indicators are stopped, with no toast.
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		if (NetUtil.isNetworking(mContext)) {
			// Raised before the request; refresh lowers it back if the reply carries no list.
			pageIndex++;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", sid);
			map.put("courseID", subject);
			map.put("page", pageIndex + "");
			map.put("pid", uid);
			map.put("mk", key);
			getData2(map, Task.GET_MESSAGE_CENTER);
		} else {
			onLoad();
		}
	}

	private void onLoad() {
		messageLV.stopRefresh();
		messageLV.stopLoadMore();
		// Keeps the characters from index 11 onward of TimeRender.getDate(); a shorter string
		// throws.
		messageLV.setRefreshTime(TimeRender.getDate().substring(11));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
