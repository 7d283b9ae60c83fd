/*
 * Shows one message's title and subtitle from the launching intent and lets the parent send a
 * short reply tied to that message's id2. onCreate reads the extras, derives key from the stored
 * uid, and wires the send button. send posts a MESSAGE_SEND_STUDENGT request through getData2, and
 * refresh receives its MessageSendDto, reports the outcome and dismisses the progress dialog. A
 * TextWatcher caps the reply at 70 characters. showTip handles a forced logout the same way as
 * ReadActivity, by clearing stored credentials and finishing all tracked activities.
 */
package com.my.parent_for_android.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.adapter.PublicFunc;
import com.my.parent_for_android.dto.MessageSendDto;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.MD5Util;
import com.my.parent_for_android.util.NetUtil;
import com.my.parent_for_android.view.MyProgressDialog;

import java.util.HashMap;

/**
 * 回复内容
 */
public class ReadContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView mtvTitle;
    private TextView mtvReadContent;
    private Button mbtnBack;
    private Button mbtnSendToStudent;
    private Button mbtnRefresh;
    private String mTitle;
    private String mSubTitle;
    private String mModified;
    private String mJindu;
    private String mSubjectName;
    private String mComment_Url;
    /**
     * Message id taken from the "id2" extra; it is the only message identifier sent with a reply.
     */
    private String mId2;
    private String hint;
    private WebView mwvReport;
    private EditText meditSendToStudent;
    /**
     * Result of the last send, taken from the MESSAGE_SEND_STUDENGT callback.
     */
    private MessageSendDto sdto;
    private SharedPreferences sharedPreferences;
    private String uid;
    private String key;
    /**
     * Its showing state also acts as an in-flight guard in send, blocking a second request until
     * refresh dismisses it.
     */
    private MyProgressDialog progressDialog;

    @Override
    public void showTip() {
        if (showTip) {
            // Cleared first so that repeated calls show the logout dialog only once.
            showTip = false;
            SharedPreferences sp = getSharedPreferences("editor",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isStart", false);
            editor.commit();

            AlertDialog.Builder con = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您的账号在其他设备登陆，您被迫下线")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            SharedPreferences sp = getSharedPreferences("user_login_setting",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor sp_editor = sp.edit();
                            sp_editor.putString("password", "");
                            sp_editor.putString("sid", "");
                            sp_editor.putString("uid", "");
                            sp_editor.putBoolean("isLogout", true);
                            sp_editor.commit();
                            // Finishes every activity in MainService.allActivity, then opens the
                            // login screen.
                            for (int i = 0; i < MainService.allActivity.size(); i++) {

                                MainService.allActivity.get(i).finish();
                            }

                            Intent intent = new Intent(ReadContentActivity.this, UserLoginActivity.class);
                            startActivity(intent);
                            finish();
                            isrun = false;
                            t.interrupt();
                            t = null;
                        }
                    });
            con.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_content);
        sharedPreferences= getSharedPreferences("user_login_setting",
                Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", "");
        // Same derivation as ReadActivity: MD5 of a fixed prefix plus uid, sent as "mk".
        key= MD5Util.md5("YOUR_MK_SALT"+uid);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mSubTitle = intent.getStringExtra("sub_title");
        hint = intent.getStringExtra("hint");
        String type = intent.getStringExtra("type");
        mId2 = intent.getStringExtra("id2");
        System.out.println("传过来的id2;"+mId2);
        mbtnBack = (Button) findViewById(R.id.btnBack);
        mbtnBack.setOnClickListener(this);
        mtvTitle = (TextView) findViewById(R.id.tvTitleView);
        mtvTitle.setText(mTitle);
        mtvReadContent = (TextView) findViewById(R.id.tvReadContent);
        mtvReadContent.setText(mSubTitle);
        mbtnSendToStudent = (Button) findViewById(R.id.btnSendToStudent);
        // "a" and "b" choose the send button background; any other or missing type leaves the
        // layout's default.
        if ("a".equals(type)) {
            mbtnSendToStudent.setBackgroundResource(R.drawable.btnencouragechild);
        } else if ("b".equals(type)) {
            mbtnSendToStudent.setBackgroundResource(R.drawable.btnsendchild);
        }
        mbtnSendToStudent.setOnClickListener(this);
        meditSendToStudent = (EditText) findViewById(R.id.editSendToStudent);
        meditSendToStudent.setHint(hint);
        meditSendToStudent.setOnFocusChangeListener(PublicFunc.onFocusAutoClearHintListener);
        meditSendToStudent.addTextChangedListener(mTextWatcher);
        progressDialog=MyProgressDialog.createDialog(this);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        // Text captured in beforeTextChanged; afterTextChanged tests its length.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = meditSendToStudent.getSelectionStart();
            editEnd = meditSendToStudent.getSelectionEnd();
            // Over 70 characters, the character just before the cursor is removed and the text is
            // set again; for example, typing a 71st character at the end runs delete(70, 71).
            if (temp.length() > 70) {
                showToast("发送内容请保持在70个字符以内");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                meditSendToStudent.setText(s);
                meditSendToStudent.setSelection(tempSelection);
            }
        }
    };

    private void send()
    {
        // Trimmed, so input made only of whitespace counts as empty and is cleared from the field.
        String contString = meditSendToStudent.getText().toString().trim();
        if (contString.length() > 0) {
            // Sends only when no request is already pending and the network is up; when offline
            // the tap does nothing and shows no message.
            if (!progressDialog.isShowing()&&NetUtil.isNetworking(mContext)) {
                progressDialog.show();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id2", mId2);
                    map.put("content", contString);
                    // The reply is attributed by uid (as "pid"), not by sid.
                    map.put("pid", uid);
                    map.put("mk", key);
                    getData2(map, Task.MESSAGE_SEND_STUDENGT);
            }
        } else {
            showToast("您还没有输入内容");
            meditSendToStudent.setText("");
        }
    }

    @Override
    public void refresh(Object... param) {
        int type=(int)param[0];
        Object obj=param[1];
        switch (type)
        {
            case Task.BAIDUPUSH:
                if ("1".equals(obj.toString()))
                {
                    Log.w("1", "绑定成功");
                }
                else
                {
                    Log.w("0", "绑定失败");
                }
                break;
            case Task.MESSAGE_SEND_STUDENGT:{
                // A success value of "1" clears the field; any other value keeps the typed text so
                // it can be sent again.
                sdto= (MessageSendDto) param[1];
                if("1".equals(sdto.success))
                {
                    showToast("消息已发送");
                    meditSendToStudent.setText("");
                    meditSendToStudent.setCursorVisible(false);
                }
                else{
                    showToast("消息发送失败");
                    meditSendToStudent.setCursorVisible(false);
                }
            }
            break;
            default:
                break;
        }
        // Runs after every result type, so any callback closes the dialog that send opened.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id)
        {
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);
                break;
            case R.id.btnSendToStudent:
                send();
                break;
        }
    }
}
