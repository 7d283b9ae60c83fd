/*
 * Logs the user in with a user name and password. login trims both fields and checks that they are
 * non-empty and 6–18 letters or digits. If the network is up and no request is pending, it shows a
 * progress dialog and sends the credentials together with push ids, device model, OS release and
 * an MD5 key computed once in onCreate. refresh handles the LOGIN_LONGIN reply. On success "1" it
 * stores name, password, sid and uid in "user_login_setting" and opens MainActivity; otherwise it
 * toasts the server message. The dialog is dismissed either way.
 */
package com.my.parent_for_android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户登陆
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mbtnLogin;
	private EditText meditName;
	private EditText meditPassword;
	private String name;
	private String password;
	/**
	 * MD5 digest computed once in onCreate and sent as "mk" with every login.
	 */
	private String key;
	private UserDto dto;
	
	private MyProgressDialog progressDialog;
	private TextView mtvToActivation;
	/**
	 * sharedPreferences is the "user_login_setting" file that holds the session.
	 * defaultSharedPreferences supplies the push userId and channelId.
	 */
	private SharedPreferences sharedPreferences,defaultSharedPreferences;
	private SharedPreferences.Editor sharedPreferences_editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		key=MD5Util.md5("YOUR_MK_SECRET");
		initView();
	}

	private void initView() {
		Log.i("MY","+++++++++++++++++++++++++++++");
		mtvToActivation=(TextView)findViewById(R.id.tvToActivation);
		mtvToActivation.setOnClickListener(this);
		mbtnLogin=(Button)findViewById(R.id.btnLogin);
		mbtnLogin.setOnClickListener(this);
		meditName=(EditText)findViewById(R.id.editInputUserName);
		meditPassword=(EditText)findViewById(R.id.editInputPassword);
		progressDialog=MyProgressDialog.createDialog(this);
		
		sharedPreferences=getSharedPreferences("user_login_setting", MODE_PRIVATE);
		sharedPreferences_editor=sharedPreferences.edit();
		defaultSharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		
		// Prefills the last successful user name. "name" survives the forced logout in
		// UpGradeZhenduanActivity.showTip, which clears only the password and ids.
		String name=sharedPreferences.getString("name", "");
		if (name.compareTo("")!=0) {
			meditName.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.btnLogin:
			login();
			break;
		case R.id.tvToActivation:
			Intent intent=new Intent(this, ActivationActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	public void login() {
		Log.i("MY","login()  开始");
		name=String.valueOf(meditName.getText()).trim();
		password=String.valueOf(meditPassword.getText()).trim();

        // The checks run in order and only the first failure is shown. For example, an empty name
        // is reported before any length check.
        if(name.equals("")){
            showToast(getResources().getString(R.string.UserName_cannot_null));
        } else if (password.equals("")){
            showToast(getResources().getString(R.string.Password_cannot_null));
        } else if (!isLength(name)){
            showToast(getResources().getString(R.string.UserName_cannot_length));
        } else if (!isLength(password)){
            showToast(getResources().getString(R.string.Password_cannot_length));
        } else {
            Log.i("MY","login()  访问网络前");
            // A tap while the dialog is showing does nothing, which prevents duplicate requests.
            // With no network, only the toast below fires.
            if (!progressDialog.isShowing()&&NetUtil.isNetworking(mContext)) {  //如果网络是活跃的
                progressDialog.show();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("username", name);
                map.put("password", password);
                // The push ids default to empty strings when they are not stored.
                map.put("userId", defaultSharedPreferences.getString("userId", ""));
                map.put("channelId", defaultSharedPreferences.getString("channelId", ""));
                map.put("terminal", "a");

                SharedPreferences editorPreferences = getSharedPreferences("editor", MODE_PRIVATE);
                String device = editorPreferences.getString("DeviceID", "");
                System.out.println("用户登陆时发送给服务器的设备：" + device);
                map.put("model", device);
                // For example "19,4.4.2": the API level, a comma, then the release string.
                map.put("release", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
                map.put("mk", key);
                map.put("usertype ", "");
                getData2(map, Task.LOGIN_LONGIN);
            } else if(!NetUtil.isNetworking(mContext)){
                Log.i("MY", "网络异常");
                showToast(getResources().getString(R.string.NoInternet));
            }
        }
	}

    /**
     * True only for 6 to 18 ASCII letters or digits. "abc123" passes, while "abc12" (five
     * characters) and "abc_123" (underscore) fail. login trims the input before calling this.
     */
    public static boolean isLength(String input) {
        String pattern = "^[a-zA-Z0-9]{6,18}$";// 正则表达式
        Pattern p = Pattern.compile(pattern);// 创建 Pattern 对象
        Matcher m = p.matcher(input);// 创建 matcher 对象
        return m.matches();
    }   

	@Override
	public void refresh(Object... param) {
		int type=(Integer)param[0];
		// param[0] is the task code, and param[1] must be a UserDto.
		dto=(UserDto)param[1];
		switch(type){
		case Task.LOGIN_LONGIN:
			Log.i("MY","接受返回值最前面");
            // success is compared as the string "1". Any other value, including null, takes the
            // failure branch.
            if ("1".equals(dto.success)) {
                //保存用户信息到本地
                dto.name = name;
                dto.password = password;
                dto.haslogin = true;
                // These are the keys that showTip in UpGradeZhenduanActivity clears on forced
                // logout. isLogout false marks the session as active.
                sharedPreferences_editor.putString("name", name);
                sharedPreferences_editor.putString("password", password);
                sharedPreferences_editor.putString("sid", dto.sid);
                sharedPreferences_editor.putString("uid", dto.uid);
                sharedPreferences_editor.putBoolean("isLogout", false);
                sharedPreferences_editor.commit();
                Log.i("MY","返回值存储");

                Intent intent = new Intent();
                //启动main activity
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // Finishing here removes the login screen from the back stack.
                finish();
                Log.i("MY", "跳转");
            } else {
                Log.i("MY","---------------------------------");
                showToast(dto.message);
            }
			break;
		}
		// Runs after every task type, so the dialog never stays up after a reply.
		if(progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}	
	}
}
