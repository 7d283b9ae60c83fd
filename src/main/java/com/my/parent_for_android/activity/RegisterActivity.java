/*
 * Validates a registration form and, when every check passes, sends a REGISTER request and handles
 * its UserDto reply. register reads the stored sid, opens a preferences editor that refresh later
 * writes to, and checks the fields in a fixed order, showing only the first failing message. On
 * success, refresh stores sid, uid, name and a register flag and moves to UserLoginActivity;
 * otherwise it shows the server's message. isLength and isPhone are the regex checks for
 * credentials and the phone number.
 */
package com.my.parent_for_android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.PublicFunc;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button mbtnRegister;
    private EditText meditUserName;
    private EditText meditPassword;
    private EditText meditConfirmPassword;
    private EditText meditPhone;
    private TextView mtvback;
    private SharedPreferences sharedPreferences;
    /**
     * Created in register and used in refresh, so refresh depends on register having run first in
     * this activity instance.
     */
    private SharedPreferences.Editor sharedPreferences_editor;
    private UserDto dto;
    private String UserName;
    private String Password;
    private String ConfirmPassword;
    private String Phone;
    /**
     * Any sid already stored in preferences, sent as "sId" with the registration.
     */
    private String sid;
    private MyProgressDialog progressDialog;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // MD5 of the fixed prefix alone, since no uid exists before registration.
        key=MD5Util.md5("YOUR_MK_SALT");
        initView();
    }

    private void initView()
    {
        mbtnRegister=(Button)findViewById(R.id.btnRegister);
        mbtnRegister.setOnClickListener(this);
        mtvback=(TextView)findViewById(R.id.tvback);
        mtvback.setOnClickListener(this);
        meditUserName=(EditText)findViewById(R.id.editInputUserName);
        meditUserName.setOnFocusChangeListener(PublicFunc.onFocusAutoClearHintListener);
        meditPassword=(EditText)findViewById(R.id.editInputPassword);
        meditConfirmPassword=(EditText)findViewById(R.id.editConfirmPassword);
        meditPhone=(EditText)findViewById(R.id.editPhoneNum);
        progressDialog= MyProgressDialog.createDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id)
        {
            case R.id.btnRegister:
                register();
                break;
            case R.id.tvback:
                Intent intent=new Intent(this,UserLoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    public void register() {
        sharedPreferences = getSharedPreferences("user_login_setting",
                Context.MODE_PRIVATE);
        sid= sharedPreferences.getString("sid", "");
        sharedPreferences_editor = sharedPreferences.edit();
        UserName = String.valueOf(meditUserName.getText()).trim();
        Password = String.valueOf(meditPassword.getText()).trim();
        ConfirmPassword = String.valueOf(meditConfirmPassword.getText()).trim();
        Phone = String.valueOf(meditPhone.getText()).trim();

        // The checks stop at the first failure, in this order: empty name, empty password, name
        // format, password format, empty confirmation, empty phone, phone format, mismatch; for
        // example, a 5-character name with an empty password reports the empty password.
        if (UserName.equals("")) {
            showToast(getResources().getString(R.string.UserName_cannot_null));
        } else if (Password.equals("")) {
            showToast(getResources().getString(R.string.Password_cannot_null));
        }else if (!isLength(UserName)) {
            showToast(getResources().getString(R.string.UserName_cannot_length));
        } else if (!isLength(Password)) {
            showToast(getResources().getString(R.string.Password_cannot_length));
        }
        else if (ConfirmPassword.equals("")) {
            showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
        } else if (Phone.equals("")) {
            showToast(getResources().getString(R.string.Phone_cannot_null));
        }else if (!isPhone(Phone)) {
            showToast(getResources().getString(R.string.Phone_Failed));
        }
        else if(!Password.equals(ConfirmPassword)){
            showToast(getResources().getString(R.string.Confirm_failed));
        }
        else if (!progressDialog.isShowing()&&NetUtil.isNetworking(mContext)) {
            progressDialog.show();
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("sId",sid);
            map.put("username",UserName);
            map.put("password", Password);
            map.put("phone",Phone);
            map.put("mk",key);
            getData2(map, Task.REGISTER);
        } else if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        }
    }


    @Override
    public void refresh(Object... param) {
        int type=(int)param[0];
        // param[1] is cast to UserDto before the task type is checked.
        dto=(UserDto)param[1];
        switch (type){
            case Task.REGISTER:
                if ("1".equals(dto.success)) {
                    // Only sid, the register flag, name and uid are saved; the password is not
                    // written.
                    sharedPreferences_editor.putString("sid", dto.sid);
                    sharedPreferences_editor.putBoolean("register", true);
                    sharedPreferences_editor.putString("name", UserName);
                    sharedPreferences_editor.putString("uid", dto.uid);
                    sharedPreferences_editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(dto.message);
                }
                break;
            default:
                break;
        }
        // Runs after every result type, closing the dialog opened in register.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Accepts 6 to 18 ASCII letters or digits and nothing else; "abc12" (5 characters) and
     * "abc_123" (underscore) fail, while "abc123" passes.
     */
    public static boolean isLength(String input) {
        String pattern = "^[a-zA-Z0-9]{6,18}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }


    /**
     * Needs exactly 11 characters: a leading 1, a two-character prefix from the listed groups,
     * then 8 digits; "13812345678" matches through 3[0-9], while "17912345678" fails because 9 is
     * not in the class after 7.
     */
    public static boolean isPhone(String number) {
        String pattern = "^1(3[0-9]|4[5,7]|5[0-9]|7[0,6,7,8]|8[0-9])\\d{8}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
    }
}
