/*
 * Takes an activation code and sends it as a Task.ACTIVATION task through the base class queue,
 * then handles the reply in refresh. On success the code and the returned sid are stored in the
 * "user_login_setting" preferences, and the user moves on to RegisterActivity while this screen
 * closes. On failure the server message is shown instead. The code field bridges the click and the
 * later reply.
 */
package com.my.parent_for_android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.util.HashMap;

/**
 * 激活：输入学校提供的激活码
 */
public class ActivationActivity extends BaseActivity implements View.OnClickListener {

	private EditText meditActivation;
	private Button mbtnActivation;
	/**
	 * Trimmed code from the last submitted click, kept until refresh stores it.
	 */
	private String code;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		meditActivation = (EditText) findViewById(R.id.editActivation);
		mbtnActivation = (Button) findViewById(R.id.btnActivation);
		mbtnActivation.setOnClickListener(this);
		progressDialog = MyProgressDialog.createDialog(this);
	}

	@Override
	public void onClick(View v) {
		code = String.valueOf(meditActivation.getText()).trim();
		if (code.equals("")) {
			showToast(getResources().getString(R.string.Activation_cannot_null));
		} else if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", code);
			getData2(map, Task.ACTIVATION);
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be the task type and param[1] a UserDto, or the casts throw.
		int type = (Integer) param[0];
		UserDto dto = (UserDto) param[1];
		// Dismissed before the type check, so a reply of any type closes the dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (type == Task.ACTIVATION) {
			// Only the string "1" counts as success; comparing from the literal side sends a null
			// success to the failure branch instead of throwing.
			if ("1".equals(dto.success)) {
				SharedPreferences.Editor editor = getSharedPreferences("user_login_setting", MODE_PRIVATE).edit();
				editor.putString("activation", code);
				editor.putString("sid", dto.sid);
				editor.commit();
				startActivity(new Intent(this, RegisterActivity.class));
				// finish removes this screen, so going back from RegisterActivity does not return
				// here.
				finish();
			} else {
				showToast(dto.message);
			}
		}
	}
}
