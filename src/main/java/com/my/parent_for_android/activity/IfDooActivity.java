/*
 * Displays the web page named by the "url" Intent extra in a WebView with zoom and JavaScript
 * turned on, using WebViewShowDialog as its client. A back button closes the screen with an exit
 * animation. showTip handles a forced logout the same way the other screens do: it clears saved
 * credentials, finishes all registered activities and opens the login screen.
 */
package com.my.parent_for_android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.my.parent_for_android.R;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.util.WebViewShowDialog;

public class IfDooActivity extends BaseActivity implements View.OnClickListener{

	private WebView mwvReport;
	private Button mbtnBack;
	@Override
	public void showTip() {
		// Shows the logout dialog only once, because the flag is cleared first; confirming it
		// wipes sid, uid and password, closes every registered activity and stops t.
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
											IfDooActivity.this,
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
		setContentView(R.layout.activity_ifdoo);
		Intent intent = getIntent();
		// getStringExtra returns null when the caller sent no "url" extra.
		String url = intent.getStringExtra("url");
		mwvReport = (WebView) findViewById(R.id.mvReport);
		mbtnBack = (Button) findViewById(R.id.btnBack2);
		mbtnBack.setOnClickListener(this);
		showWeb(url);
	}
	private void showWeb(String url) {
		// Starts at 100 percent scale; wide viewport with overview mode fits the page width, and
		// built-in controls allow zooming.
		mwvReport.setInitialScale(100);
		WebSettings settings = mwvReport.getSettings();
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		mwvReport.loadUrl(url);
		// Page events go to WebViewShowDialog, created with this activity.
		mwvReport.setWebViewClient(new WebViewShowDialog(IfDooActivity.this));
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack2:
			// Closes with the same exit animation as the other screens.
			finish();
			overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
			break;
		}
	}

}
