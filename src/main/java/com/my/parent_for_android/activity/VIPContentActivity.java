/*
 * Shows one VIP message's title and subtitle, which it reads from the "title" and "sub_title"
 * intent extras that VIPActivity puts on the Intent. showTip shows a forced-logout dialog once; on
 * confirm it clears the saved credentials, finishes every registered activity, opens the login
 * screen and stops the background thread t. The back button closes the screen with the app's own
 * exit animation.
 */
package com.my.parent_for_android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.service.MainService;

public class VIPContentActivity extends BaseActivity {
	private Button mbtnBack;

	private String mTitle, mSubTitle;
	private TextView mtvTitle;
	private TextView mtvSubTitle;

	@Override
	public void showTip() {
		// The flag is cleared first, so repeated calls show only one dialog.
		if (showTip) {
			showTip = false;
			SharedPreferences sp = getSharedPreferences("editor",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isStart", false);
			editor.commit();

			new AlertDialog.Builder(VIPContentActivity.this).setTitle("提示")
					.setMessage("您的账号在其他设备登陆，您被迫下线")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							SharedPreferences sp = getSharedPreferences("user_login_setting", MODE_PRIVATE);
							SharedPreferences.Editor sp_editor = sp.edit();
							sp_editor.putString("password", "");
							sp_editor.putString("sid", "");
							sp_editor.putString("uid", "");
							sp_editor.putBoolean("isLogout", true);
							sp_editor.commit();
							// Finishing every activity in MainService.allActivity leaves only the
							// login screen started below.
							for(int i=0;i<MainService.allActivity.size();i++){
								MainService.allActivity.get(i).finish();
							}
							Intent intent = new Intent(VIPContentActivity.this,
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
		setContentView(R.layout.activity_vip_content);
		mbtnBack = (Button) findViewById(R.id.btnBack);
		mbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.noanim,
						R.anim.exit_leftttoight);
			}
		});

		Intent intent = getIntent();
		// Either extra may be absent, in which case the TextView is given null.
		mTitle = intent.getStringExtra("title");
		mSubTitle = intent.getStringExtra("sub_title");

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(mTitle);

		mtvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
		mtvSubTitle.setText(mSubTitle);
	}

}
