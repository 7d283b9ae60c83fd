/*
 * Shows one diagnosis report in a WebView, with sharing and a shortcut for encouraging the child.
 * onCreate registers the sharing platforms with ShareSDK, reads the diagnosis id, id2, comment URL
 * and subtitle from the launching Intent, binds the views and, when the network is up, requests
 * the diagnosis content keyed by "did". refresh takes the DIA_CONTENT result, keeps it in zd and
 * loads its getList() URL into the WebView. The share button uses the same URL and does nothing
 * until zd is set. showTip forces a logout: it clears the stored session, finishes every activity
 * in MainService.allActivity and returns to UserLoginActivity.
 */
package com.my.parent_for_android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.my.parent_for_android.dto.ZhenDuanDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.NetUtil;

import java.util.HashMap;

@SuppressLint({"SetJavaScriptEnabled","NewApi"})
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class UpGradeZhenduanActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitleView;
	private Button mbtnBack;
	private WebView mwvReport;
	
	// Diagnosis id from the Intent extra "zhenduan_id". It is 0 when the extra is absent, and it
	// is sent as the "did" request parameter.
	private int zhenduan_id;
	// Passed on unchanged to ReadContentActivity, together with sub_title.
	private String id2;
	private String sub_title;
	private String mComment_Url;
	// Holds the last DIA_CONTENT result. It is null until the request answers, or when the request
	// yields nothing, and showShare checks it.
	private ZhenDuanDto zd;
	private ImageView iv_share;
	private Button btnEncourageStudent;
	@Override
	public void showTip() {
		// The showTip flag is cleared first, so the dialog is shown at most once even if this runs
		// again before the user answers.
		if(showTip) {
			showTip=false;
			SharedPreferences sharedPreferences = getSharedPreferences("editor", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isStart", false);
			editor.commit();
			
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您的账号在其他设备登陆，您被迫下线").setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Clears the password and the session ids that UserLoginActivity.refresh saved
					// at login. It keeps "name", so the login screen can still prefill the user
					// name.
					SharedPreferences sp = getSharedPreferences("user_login_setting", MODE_PRIVATE);
					SharedPreferences.Editor sp_editor = sp.edit();
					sp_editor.putString("password", "");
					sp_editor.putString("sid","");
					sp_editor.putString("uid","");
					sp_editor.putBoolean("isLogout", true);
					sp_editor.commit();
					
					// Finishes every tracked activity before opening the login screen, so pressing
					// back cannot return to a logged-in page.
					for (int i = 0; i <MainService.allActivity.size(); i++) {
						MainService.allActivity.get(i).finish();
					}
					
					Intent intent=new Intent(UpGradeZhenduanActivity.this,UserLoginActivity.class);
					startActivity(intent);
					finish();
					
					// isrun is cleared before thread t is interrupted and dropped.
					isrun=false;
					t.interrupt();
					t=null;
				}
			}).show();
		}	
	}
	// Registers app credentials for each of the six platforms the share dialog offers. onCreate
	// calls it right after ShareSDK.initSDK.
	public void getSDKData(){
		HashMap<String, Object> sina=new HashMap<String, Object>();
		sina.put("Id", "1");
		sina.put("SortId", "1");
		sina.put("Appkey", "YOUR_SINA_APP_KEY");
		sina.put("AppSecret", "YOUR_SINA_APP_SECRET");
		sina.put("RedirectUrl", "http://www.weibo.com");
		sina.put("ShareByAppClient", "true");
		sina.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, sina);
		
		HashMap<String, Object> qq=new HashMap<String, Object>();
		qq.put("Id", "7");
		qq.put("SortId", "7");
		qq.put("Appkey", "YOUR_QQ_APP_KEY");
		qq.put("AppId", "YOUR_QQ_APP_ID");
		qq.put("ShareByAppClient", "true");
		qq.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QQ.NAME,qq);
		
		HashMap<String, Object> qZone=new HashMap<String, Object>();
		qZone.put("Id", "3");
		qZone.put("SortId", "3");
		qZone.put("AppId", "YOUR_QQ_APP_ID");
		qZone.put("AppKey", "YOUR_QQ_APP_KEY");
		qZone.put("ShareByAppClient", "true");
		qZone.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QZone.NAME,qZone);
		
		HashMap<String, Object> wChat=new HashMap<String, Object>();
		wChat.put("Id", "4");
		wChat.put("SortId", "4");
		wChat.put("AppId", "YOUR_WECHAT_APP_ID");
		wChat.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wChat.put("BypassApproval", "false");
		wChat.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Wechat.NAME,wChat);
		
		HashMap<String, Object> wm=new HashMap<String, Object>();
		wm.put("Id", "5");
		wm.put("SortId", "5");
		wm.put("AppId", "YOUR_WECHAT_APP_ID");
		wm.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wm.put("BypassApproval", "false");
		wm.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME,wm);
		
		HashMap<String, Object> wf=new HashMap<String, Object>();
		wf.put("Id", "6");
		wf.put("SortId", "6");
		wf.put("AppId", "YOUR_WECHAT_APP_ID");
		wf.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wf.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(WechatFavorite.NAME,wf);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhenduan);
		
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		getSDKData();
		
		zhenduan_id=getIntent().getIntExtra("zhenduan_id", 0);
		id2=getIntent().getStringExtra("id2");
		mComment_Url=getIntent().getStringExtra("comment_url");
		sub_title=getIntent().getStringExtra("sub_title");
		System.out.println("诊断详情页诊断id："+zhenduan_id);
		System.out.println("诊断详情页id2："+id2);
		System.out.println("诊断详情页mComment_Url："+mComment_Url);
		
		initView();
		initData();
		
	}
	
	private void initView() {
		mbtnBack=(Button)findViewById(R.id.btnBack1);
		mbtnBack.setOnClickListener(this);
		
		mwvReport=(WebView)findViewById(R.id.mvReport);
		
		tvTitleView=(TextView)findViewById(R.id.tvTitleView);
		iv_share=(ImageView)findViewById(R.id.share);
		iv_share.setOnClickListener(this);
		
		btnEncourageStudent=(Button)findViewById(R.id.btnEncourageStudent);
		btnEncourageStudent.setOnClickListener(this);
	}

	private void initData() {
		// Without a network only a toast is shown and zd stays null, so the WebView stays empty
		// and sharing does nothing.
		if(NetUtil.isNetworking(mContext)){
			HashMap<String,String> map=new HashMap<String,String>();
			// The id is sent as a string, so 42 becomes "42", and a missing extra sends "0".
			map.put("did", ""+zhenduan_id);
			getData2(map, Task.DIA_CONTENT);
		} else{
			showToast(getString(R.string.NoInternet));
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.btnBack1:
			finish();
			// Applied after finish, so this page leaves with the given exit animation.
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
		break;
		case R.id.share:
			showShare();
			break;
		case R.id.btnEncourageStudent:
			// Opens the compose screen with type "a" and a fixed title and hint, forwarding id2
			// and sub_title from this page's Intent.
			Intent intent=new Intent(this,ReadContentActivity.class);
			intent.putExtra("title", "鼓励孩子");
			intent.putExtra("id2", id2);
			intent.putExtra("sub_title", sub_title);
			intent.putExtra("type", "a");
			intent.putExtra("hint", "赶紧鼓励孩子吧");
			startActivity(intent);
			break;
		}
	}
	
	private void showShare() {
		 // 诊断数据尚未加载时无可分享的内容
		 if (zd == null) {
			 return;
		 }
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 //分享标题和地址
		 oks.setTitle(getString(R.string.share1));
		 // The title link, text, link and site URL all use the report URL from getList().
		 oks.setTitleUrl(zd.getList()); 
		 // 分享文本
		 oks.setText(""+zd.getList());
		 //分享SD卡本地图片
		 oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/share11.jpg");
		 // 分享链接
		 oks.setUrl(zd.getList());
		 //视频地址
		 oks.setFilePath("");
		 // 对这条分享的评论
		 oks.setComment("我是测试评论文本"); 
		 // 分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // 分享此内容的网站地址
		 oks.setSiteUrl(zd.getList());
		 // 分享的地点名称
		 oks.setVenueName("");
		 // 分享地点的描述
		 oks.setVenueDescription("");
		 // 是否直接分享（true则直接分享，false则跳转到分享页面）
		 oks.setSilent(false);
		 // The image is read from share11.jpg at the root of external storage.
		 oks.show(this);
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task code and param[1] is its result. Only DIA_CONTENT is handled.
		int type=(Integer)param[0];
		Object obj=param[1];
		switch(type){
		case Task.DIA_CONTENT:
			zd=(ZhenDuanDto)obj;
			// 没有诊断页或请求失败时zd为null
			if (zd == null) {
				showToast(getString(R.string.nozhenduanData));
				break;
			}
			
			RelativeLayout.LayoutParams mWebViewLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mwvReport.setLayoutParams(mWebViewLP);
			// The page starts at 30% scale. With wide viewport and overview mode it is first
			// fitted to the screen and can then be zoomed.
			mwvReport.setInitialScale(30);
			final WebSettings settings = mwvReport.getSettings();
			settings.setUseWideViewPort(true);
    		settings.setSupportZoom(true);
    		settings.setLoadWithOverviewMode (true);
    		settings.setBuiltInZoomControls(true);
    		settings.setJavaScriptEnabled(true);
    		
			mwvReport.loadUrl(zd.getList());
			System.out.println("load的诊断详情页url："+zd.getList());
			// The client is set after loadUrl, so it governs the links followed after the first
			// load.
			mwvReport.setWebViewClient(new HelloWebViewClient());
			
			break;
		}	
	}
	
	// Keeps every followed link inside this WebView. Loading the URL here and returning true stops
	// the system from handing it to an external browser.
	private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
