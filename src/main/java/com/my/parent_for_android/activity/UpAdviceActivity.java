/*
 * Shows a progress report page in a WebView, filled from Intent extras, and lets the parent send a
 * short message, share the report, or open a detail screen. onCreate reads the extras, writes the
 * share image to disk, registers ShareSDK platform settings, builds the pop-up menu and loads the
 * report URL. Clicks are routed through onClick. send() builds a request map from sid, uid and the
 * derived key and hands it to getData2 with Task.MESSAGE_UPGRADE. The result comes back through
 * refresh(), which reports success or failure and closes the progress dialog. showTip() handles a
 * forced logout by clearing stored credentials and returning to the login screen.
 */
package com.my.parent_for_android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.PublicFunc;
import com.my.parent_for_android.dto.MessageSendDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpAdviceActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mtvTitleView;
	private TextView mtvModified;
	private TextView mtvSubject;
	private TextView mtvJindu;
	/**
	 * Set by initImagePath() and read by the share action; being static, the path is shared by
	 * every instance of this activity.
	 */
	public static String TEST_IMAGE;
	private ProgressBar mProgressbar;
	private EditText meditSendToStudent;
	private MessageSendDto sdto;
	private Button mbtnSendToStudent;
	private Button mbtnBack;
	private Button mbtnRefresh;
	private WebView mwvReport;
	private String mComment_Url;
	private String mTitle;
	private String mModified;
	private String mJindu;
	private String mSubjectName;
	private String id2;
	private String key;
	/**
	 * Static copy of the "sub_title" extra, set in onCreate and forwarded to the detail screen.
	 */
	public static String sub_title;
	private MyProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	private ImageView iv_share;
	private ListView lv_share;
	/**
	 * Defaults to 0 when the extra is absent; only values above 11200 add the detail entry to the
	 * menu.
	 */
	private int zhenduan_id;
	/**
	 * Starts with a slash so it can be appended directly to a directory's absolute path.
	 */
	private static final String FILE_NAME = "/share11.jpg";
	private TextView tv_detail;
	private TextView tv_share;

	/**
     * 限制发送内容不超过70个字符
     */
	
    TextWatcher mTextWatcher = new TextWatcher() {

        // Holds the CharSequence passed to beforeTextChanged; afterTextChanged checks its length.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        // When the text passes 70 characters, removes the character just left of the cursor, plus
        // any selection. Example: with 71 characters and the cursor after the last one, delete(70,
        // 71) brings the length back to 70, so the watcher call triggered by setText makes no
        // further change.
        public void afterTextChanged(Editable s) {

            editStart = meditSendToStudent.getSelectionStart();
            editEnd = meditSendToStudent.getSelectionEnd();
            if(temp.length() > 70) {
                showToast("发送内容请保持在70个字符以内");
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                meditSendToStudent.setText(s);
                meditSendToStudent.setSelection(tempSelection);
            }

        }
    };
	
    
    
    /**
     * The showTip flag limits this to one dialog. The "isStart" flag is cleared before the dialog
     * appears.
     */
    @Override
    public void showTip() {
    	if (showTip ) {
			showTip=false;
			SharedPreferences sp=this.getSharedPreferences("editor", MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			editor.putBoolean("isStart", false);
			editor.commit();
    		AlertDialog.Builder builder = new AlertDialog.Builder(UpAdviceActivity.this).setTitle("提示").setMessage("您的账号在其他设备登陆，您被迫下线").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Blanks the stored password, sid and uid and sets isLogout, so the login
					// screen starts without saved credentials.
					SharedPreferences sp=getSharedPreferences("user_login_setting", MODE_PRIVATE);
					SharedPreferences.Editor sp_editor=sp.edit();
					sp_editor.putString("password", "");
					sp_editor.putString("sid", "");
					sp_editor.putString("uid", "");
					sp_editor.putBoolean("isLogout", true);
					sp_editor.commit();
					
					// Finishes every activity registered in MainService.allActivity before
					// starting the login screen, so Back cannot return to a logged-out page.
					for (int i = 0; i < MainService.allActivity.size(); i++) {
						MainService.allActivity.get(i).finish();
					}
					Intent intent = new Intent(UpAdviceActivity.this,UserLoginActivity.class);
					startActivity(intent);
					UpAdviceActivity.this.finish();
					// isrun is cleared before the interrupt so the thread sees the stop flag when
					// it wakes; t is then dropped.
					isrun=false;
					t.interrupt();
					t=null;
				}
			});
			builder.show();
    	}
	}
    
   
    
    
    /**
     * Registers the configuration for each share platform with ShareSDK. Each map gives the
     * platform's Id and SortId, its app credentials and whether it is enabled. It must run after
     * ShareSDK.initSDK, which is why onCreate and the share action call it right after
     * initialising.
     */
    public void getSDKData(){
    	HashMap<String, Object> sina = new HashMap<String, Object>();
		sina.put("Id", "1");
		sina.put("SortId", "1");
		sina.put("Appkey", "YOUR_WEIBO_APP_KEY");
		sina.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
		sina.put("RedirectUrl", "http://www.weibo.com");
		sina.put("ShareByAppClient", "true");
		sina.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, sina);
		
		HashMap<String, Object> qq = new HashMap<String, Object>();
		qq.put("Id", "7");
		qq.put("SortId", "7");
		qq.put("Appkey", "YOUR_QQ_APP_KEY");
		qq.put("AppId", "YOUR_QQ_APP_ID");
		qq.put("ShareByAppClient", "true");
		qq.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QQ.NAME, qq);
		
		HashMap<String, Object> qZone = new HashMap<String, Object>();
		qZone.put("Id", "3");
		qZone.put("SortId", "3");
		qZone.put("AppId", "YOUR_QQ_APP_ID");
		qZone.put("AppKey", "YOUR_QQ_APP_KEY");
		qZone.put("ShareByAppClient", "true");
		qZone.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QZone.NAME, qZone);
		
		HashMap<String, Object> wChat = new HashMap<String, Object>();
		wChat.put("Id", "4");
		wChat.put("SortId", "4");
		wChat.put("AppId", "YOUR_WECHAT_APP_ID");
		wChat.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wChat.put("BypassApproval", "false");
		wChat.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, wChat);
		
		HashMap<String, Object> wm = new HashMap<String, Object>();
		wm.put("Id", "5");
		wm.put("SortId", "5");
		wm.put("AppId", "YOUR_WECHAT_APP_ID");
		wm.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wm.put("BypassApproval", "false");
		wm.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wm);
		
		HashMap<String, Object> wf = new HashMap<String, Object>();
		wf.put("Id", "6");
		wf.put("SortId", "6");
		wf.put("AppId", "YOUR_WECHAT_APP_ID");
		wf.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wf.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, wf);
    }
    
	/**
	 * initImagePath runs first so TEST_IMAGE is set before any share can use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_advice);
		initImagePath();
	    ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
	    getSDKData();
		Intent intent = getIntent();
		String subjectId = intent.getStringExtra("courseId");
		id2 = intent.getStringExtra("id2");
		zhenduan_id = intent.getIntExtra("zhenduan_id", 0);
		System.out.println("传过来的zhenduan_id:"+zhenduan_id);
		mModified = intent.getStringExtra("modified");
		mTitle = intent.getStringExtra("title");
		mComment_Url = intent.getStringExtra("comment_url");
		System.out.println("传过来的mComment_Url:"+mComment_Url);
		mJindu = intent.getStringExtra("jindu");
		sub_title = intent.getStringExtra("sub_title");
		this.setProgressBarVisibility(true);
		mProgressbar = (ProgressBar) findViewById(R.id.progress_horizontal);
		// "jindu" must be an integer string; Integer.parseInt throws NumberFormatException for
		// null or non-numeric values.
		mProgressbar.setProgress(Integer.parseInt(mJindu));
		// "courseId" must be present, or equals throws. Codes other than 01 to 05 leave
		// mSubjectName null, which the subject label then shows as "null".
		if (subjectId.equals("01")) {
			mSubjectName = "英语";
		} else if (subjectId.equals("02")) {
			mSubjectName = "数学";
		} else if (subjectId.equals("03")) {
			mSubjectName  = "物理";
		} else if (subjectId.equals("04")) {
			mSubjectName  = "化学";
		} else if (subjectId.equals("05")) {
			mSubjectName  = "生物";
		} 
		progressDialog = MyProgressDialog.createDialog(this);

		sharedPreferences = getSharedPreferences("user_login_setting",
				MODE_PRIVATE);
		// 获取SharedPreferences中的数据:uid,sid
		sid = sharedPreferences.getString("sid", "");
		uid = sharedPreferences.getString("uid", "");

		// MD5 of a fixed salt plus the stored uid. It is sent as "mk" with each message and is
		// computed once per onCreate from the uid read just above.
		key = MD5Util.md5("YOUR_API_SALT" + uid);
		lv_share = (ListView) findViewById(R.id.lv_share);
		List<String> menuItems = new ArrayList<String>();
		
		// Example: zhenduan_id 11201 gives the menu [分享, 诊断详情], while the default 0 gives only
		// [分享].
		if (zhenduan_id > 11200) {
			menuItems.add("分享");
			menuItems.add("诊断详情");
		}
		else{
			menuItems.add("分享");
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popview_item, R.id.lv_tv, menuItems);
		lv_share.setAdapter(adapter);

		lv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of menuItems, so case 1 is reachable only when the detail
				// item was added.
				switch (position) {
				case 0:
					lv_share.setVisibility(View.GONE);
					// Initialises the SDK and re-registers the platform settings before each
					// share, not relying only on the setup done in onCreate.
					ShareSDK.initSDK(UpAdviceActivity.this, "YOUR_SHARESDK_APP_KEY");
					getSDKData();
					
					OnekeyShare oks = new OnekeyShare();
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();

					// title标题
					oks.setTitle(mTitle);
					// titleUrl是标题的网络链接
					oks.setTitleUrl(mComment_Url);
					// text是分享文本
					oks.setText(mComment_Url+"");
					// imagePath是图片的本地路径
					oks.setImagePath(TEST_IMAGE);
					// url是分享的链接
					oks.setUrl(mComment_Url);
					// filePath是待分享文件的本地路径
					oks.setFilePath("");
					// comment是我对这条分享的评论
					oks.setComment("我是测试评论文本");
					// site是分享此内容的网站名称
					oks.setSite(getString(R.string.app_name));
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl(mComment_Url);
					oks.setVenueName("");
					oks.setVenueDescription("");
					oks.setSilent(false);

					// 启动分享GUI
					oks.show(UpAdviceActivity.this);
					break;
				case 1:
					lv_share.setVisibility(View.GONE);
					// The title is forwarded under the key "mTitle", although this activity
					// received it as "title".
					Intent detailIntent = new Intent(UpAdviceActivity.this, UpGradeZhenduanActivity.class);
					detailIntent.putExtra("zhenduan_id", zhenduan_id);
	                detailIntent.putExtra("id2", id2);
	                detailIntent.putExtra("mTitle", mTitle);
	                detailIntent.putExtra("sub_title", sub_title);
	                detailIntent.putExtra("comment_url", mComment_Url);
	                startActivity(detailIntent);
					break;
				default:
					break;
				}
			}
		});

		iv_share = (ImageView) findViewById(R.id.share1);
		iv_share.setOnClickListener(this);
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(this);
		mbtnRefresh = (Button) findViewById(R.id.btnRefresh);
		mbtnRefresh.setOnClickListener(this);
		mtvTitleView = (TextView) findViewById(R.id.tvTitleView);
		mtvTitleView.setText(mTitle);
		mbtnSendToStudent = (Button) findViewById(R.id.btnSendToStudent);
		mbtnSendToStudent.setOnClickListener(this);
		meditSendToStudent = (EditText) findViewById(R.id.editSendToStudent);
		meditSendToStudent.setOnFocusChangeListener(PublicFunc.onFocusAutoClearHintListener);
		meditSendToStudent.addTextChangedListener(mTextWatcher);
		mtvSubject = (TextView) findViewById(R.id.tvSubject);
		mtvSubject.setText("课程：" + mSubjectName);
		mtvJindu = (TextView) findViewById(R.id.tvJindu);
		mtvJindu.setText("完成度： " + mJindu + "%");
		mtvModified = (TextView) findViewById(R.id.tvModified);
		mtvModified.setText(mModified);
		
		mwvReport = (WebView) findViewById(R.id.mvReport);

		// JavaScript is enabled so scripts in the report page can run.
		mwvReport.getSettings().setJavaScriptEnabled(true);
		mwvReport.loadUrl(mComment_Url);

		// HelloWebViewClient keeps link navigation inside this WebView.
		mwvReport.setWebViewClient(new HelloWebViewClient());
	}
	

	@Override
	public void onClick(View v) {
		// Back, send, menu toggle and reload are told apart by the clicked view's id.
		int id=v.getId();
		switch (id) {
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.noanim,
					R.anim.exit_leftttoight);
			break;
		case R.id.btnSendToStudent:
			send();
			break;
		case R.id.share1:
			// Toggles between GONE and VISIBLE; if the list were INVISIBLE, neither branch matches
			// and nothing changes.
			if (lv_share.getVisibility() == View.GONE) {
				lv_share.setVisibility(View.VISIBLE);
			} else if (lv_share.getVisibility() == View.VISIBLE) {
				lv_share.setVisibility(View.GONE);
			}
			break;
		case R.id.btnRefresh:
			// Reloads the original report URL rather than whatever page the WebView has navigated
			// to.
			mwvReport.loadUrl(mComment_Url);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Loading the URL in the same view and returning true keeps navigation inside the activity
	 * instead of passing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * Uses external storage when it is mounted and its directory exists, and the app's internal
	 * files directory otherwise. The drawable is written as a quality-100 JPEG only when the file
	 * is missing, so later launches reuse the existing image.
	 */
	public void initImagePath() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir()
						.getAbsolutePath() + FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				// The bitmap is decoded and compressed only after the empty file exists; any
				// exception is handled by the catch below.
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.share11);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			// A half-written image is removed so that the next call writes it again.
			new File(TEST_IMAGE).delete();
		}
	}
	
	/**
	 * Content is trimmed first, so whitespace-only input counts as empty. That case shows a toast
	 * and clears the field.
	 */
	private void send(){
		String contString = meditSendToStudent.getText().toString().trim();
		if (contString.length()>0) {
			// A request is not sent while the progress dialog is already showing, which blocks a
			// second tap from sending twice. Without a network the tap does nothing.
			if (!progressDialog.isShowing() && NetUtil.isNetworking(mContext)) {
				progressDialog.show();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sId", sid);
				map.put("content", contString );
				map.put("pid", uid);
				map.put("mk", key);
				// The map carries the session id, the trimmed text, the user id and the MD5 key;
				// the reply arrives in refresh() with the same task type.
				getData2(map, Task.MESSAGE_UPGRADE);
			}
		}else {
			showToast("您还没有输入内容");
			meditSendToStudent.setText("");
		}
	}

	/**
	 * 刷新UI
	 */
	@Override
	public void refresh(Object... params) {
		// params[0] is the task type; for MESSAGE_UPGRADE, params[1] is the MessageSendDto reply.
		int type = (Integer) params[0];
		
		switch (type) {
		
		case Task.MESSAGE_UPGRADE:
			sdto = (MessageSendDto)params[1];   
			// Success is the string "1"; putting the literal first means a null success field
			// counts as failure instead of throwing.
			if ("1".equals(sdto.success)) {
				showToast("消息已发送");
				meditSendToStudent.setText("");
				// The cursor is hidden in both outcomes; only a successful send clears the text.
				meditSendToStudent.setCursorVisible(false);
			}else {
				showToast("消息发送失败");
				meditSendToStudent.setCursorVisible(false);
			}
			break;
			
		default:
			break;
		}
		
		// Runs for every task type, so the dialog opened by send() is closed even for an unhandled
		// type.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Only delegates to the base class; no extra cleanup is done here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
