/*
 * Shows a paged list of messages for the logged-in user and opens one in ReadContentActivity when
 * it is tapped. onCreate reads uid and sid from "user_login_setting", derives the request key, and
 * initData binds messageList to the adapter and requests page 1. Pull-to-refresh (onRefresh) and
 * load-more (onLoadMore) send the same GET_ZOUZHE_CENTER request with different pageIndex values,
 * and refresh receives each result, replacing or appending to messageList according to pageIndex.
 * Tapping an unread item also sends a READFLAG_READ request and greys its title in place. showTip
 * handles a forced logout by clearing stored credentials and finishing every tracked activity.
 */
package com.my.parent_for_android.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import com.my.parent_for_android.adapter.ZouZheCenterAdapter;
import com.my.parent_for_android.dto.ZouZheCenterDto;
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

public class ReadActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private DBService db;
    private XListView messageLV;
    private Button more;
    private Button mbtnBack;
    private RelativeLayout layout;
    private ImageView iv_return;
    private SharedPreferences sharedPreferences;
    /**
     * The list the adapter renders; it is only changed in place (clear, addAll, setReadflag) so
     * the adapter built in initData keeps pointing at the same object.
     */
    private List<ZouZheCenterDto> messageList;
    /**
     * Holds the last page returned for GET_ZOUZHE_CENTER; it is replaced on each result, never
     * merged.
     */
    private List<ZouZheCenterDto> tempList;
    private TextView title;
    /**
     * 1-based number of the last requested page; onLoadMore increments it before sending, and
     * refresh steps it back when the result is null, so the next load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;
    private Progressbar probar;
    private ZouZheCenterAdapter mAdapter;
    public static int freshFlag = 0;//刷新标识
    /**
     * MD5 of a fixed prefix concatenated with uid, sent as the "mk" parameter with every request
     * from this screen.
     */
    private String key;


    @Override
    public void showTip() {
        // The flag is cleared before the dialog is built, so repeated calls show the dialog only
        // once.
        if (showTip) {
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
                            // Blanks the stored password, sid and uid and sets isLogout in the
                            // same preferences that onCreate reads them from.
                            sp_editor.putString("password", "");
                            sp_editor.putString("sid", "");
                            sp_editor.putString("uid", "");
                            sp_editor.putBoolean("isLogout", true);
                            sp_editor.commit();
                            // Finishes every activity held in MainService.allActivity before
                            // launching UserLoginActivity.
                            for (int i = 0; i < MainService.allActivity.size(); i++) {

                                MainService.allActivity.get(i).finish();
                            }

                            Intent intent = new Intent(ReadActivity.this, UserLoginActivity.class);
                            startActivity(intent);
                            finish();
                            // Clears isrun and interrupts t before dropping the reference to it.
                            isrun = false;
                            t.interrupt();
                            t = null;
                        }
                    });
            con.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (freshFlag == 1) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        sharedPreferences= getSharedPreferences("user_login_setting",
                Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", "");
        sid = sharedPreferences.getString("sid", "");
        // Computed once here, after uid is read, because initData and every later request reuse
        // it.
        key= MD5Util.md5("YOUR_MK_SALT"+uid);
        initView();
        initData();
        // Load-more stays off until a page comes back with a full 10 items.
        messageLV.setPullLoadEnable(false);
        messageLV.setXListViewListener(this);
        messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 is not backed by messageList; row n maps to entry n-1, so tapping position
                // 3 opens messageList.get(2).
                if (position != 0) {
                    Intent intent = new Intent(ReadActivity.this, ReadContentActivity.class);
                    intent.putExtra("id2", messageList.get(position - 1).getId2());
                    intent.putExtra("courseId", messageList.get(position - 1).getCourseid());
                    intent.putExtra("title", messageList.get(position - 1).getTitle());
                    intent.putExtra("sub_title", messageList.get(position - 1).getSub_title());
                    intent.putExtra("comment_url", messageList.get(position - 1).getComment_url());
                    intent.putExtra("modified", messageList.get(position - 1).getModified());
                    // Only unread items (readflag 0) send READFLAG_READ; the local flag is set to
                    // 1 and the title greyed directly on the tapped row view, so a second tap
                    // sends nothing.
                    if (messageList.get(position - 1).getReadflag() == 0) {
                        updateReadflag(sid, messageList.get(position - 1).getMsgid());
                        ((TextView) view.findViewById(R.id.title_tv))
                                .setTextColor(Color.GRAY);
                        messageList.get(position - 1).setReadflag(1);
                    }
                    intent.putExtra("hint",getResources().getString(R.string.SendChildHint));
                    // "b" makes ReadContentActivity use the send-to-child button background.
                    intent.putExtra("type", "b");
                    startActivity(intent);
                    overridePendingTransition(R.anim.noanim, R.anim.enter_righttoleft);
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

    private void initData() {
        db = new DBService(this);
        messageList = new ArrayList<ZouZheCenterDto>();
        tempList = new ArrayList<ZouZheCenterDto>();
        mAdapter = new ZouZheCenterAdapter(this, messageList);
        messageLV.setAdapter(mAdapter);
        // When offline, the list stays empty and only a toast is shown; a later pull-to-refresh
        // can retry.
        if (NetUtil.isNetworking(mContext)) {
            // Sets MainActivity's static freshFlag before the first request is sent.
            MainActivity.freshFlag = 1;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", sid);
            map.put("page", "1");
            map.put("type", "1");
            map.put("mk", key);
            getData2(map, Task.GET_ZOUZHE_CENTER);
        }
        else
        {
            showToast(getString(R.string.NoInternet));
        }

    }


    /**
     * Reports message mid as read for user sid; READFLAG_READ has no case in refresh, so its reply
     * falls to default and changes nothing on screen.
     */
    public void updateReadflag(String sid, String mid)
    {
        if (NetUtil.isNetworking(mContext)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", sid);
            map.put("mid", mid);
            map.put("mk", key);
            getData2(map, Task.READFLAG_READ);
        } else {
            probar.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.NoInternet));
        }
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the Task type and param[1] is that task's result object; every branch relies
        // on this pair.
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
            case Task.GET_ZOUZHE_CENTER:
                tempList = (List<ZouZheCenterDto>)obj;
                    if (probar.getVisibility() == View.VISIBLE) {
                        probar.setVisibility(View.GONE);
                    }
                    if (tempList != null) {
                        if (messageLV.getVisibility() == View.GONE) {
                            messageLV.setVisibility(View.VISIBLE);
                        }
                        onLoad();
                        // Page 1 (the initial load or a pull-to-refresh) replaces the list; any
                        // later page is appended to it.
                        if (pageIndex == 1) {
                            messageList.clear();
                        }
                        messageList.addAll(tempList);
                        // A full page of 10 means more may exist, so load-more is enabled; for
                        // example, a page of 7 disables it, shows the all-loaded toast and turns
                        // off over-scroll.
                        if (tempList.size() == 10) {
                            messageLV.setPullLoadEnable(true);
                        } else {
                            messageLV.setPullLoadEnable(false);
                            showToast("消息已经全部加载");
                            messageLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A null result undoes the increment from onLoadMore; for example, page 3
                        // returning null leaves pageIndex at 2.
                        pageIndex--;
                        onLoad();
                        showToast("已经没有消息了");
                    }
                break;
            case Task.MESSAGE_CENTER_DEL:
                String message = (String) obj;
                // Only the exact reply "清理成功" empties the list and disables load-more; the message
                // is toasted in every case.
                if (message != null) {
                    if ("清理成功".equals(message)) {
                        messageList.clear();
                        mAdapter.notifyDataSetChanged();
                        messageLV.setPullLoadEnable(false);
                    }
                }
                showToast(message);
                break;
            default:
                break;
        }

    }

    /*
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (NetUtil.isNetworking(mContext)) {
            // Resets to page 1 so that refresh replaces the list instead of appending, and
            // disables load-more while the request is pending.
            pageIndex = 1;
            messageLV.setPullLoadEnable(false);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", sid);
            map.put("page", "1");
            map.put("type", "1");
            map.put("mk", key);
            getData2(map, Task.GET_ZOUZHE_CENTER);
        } else {
            // When offline, this only stops the header and footer indicators.
            onLoad();
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (NetUtil.isNetworking(mContext)) {
            // Incremented before the request; refresh rolls it back if the page comes back null.
            pageIndex++;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", sid);
            map.put("page", "" + pageIndex);
            map.put("type", "1");
            map.put("mk", key);
            getData2(map, Task.GET_ZOUZHE_CENTER);
        } else {
            onLoad();
        }
    }


    /**
     * Ends both the refresh and load-more indicators, and takes the shown time from the characters
     * at index 11 onward of TimeRender.getDate().
     */
    private void onLoad() {
        messageLV.stopRefresh();
        messageLV.stopLoadMore();
        messageLV.setRefreshTime(TimeRender.getDate().substring(11));//获取刷新时间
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
        }

    }
}
