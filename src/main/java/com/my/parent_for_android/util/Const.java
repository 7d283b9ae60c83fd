/*
 * Holds the app's static configuration: two boolean flags, HTTPS endpoint addresses for the
 * parent-side API, the service class names and broadcast action strings, and the folder and file
 * name for a downloaded APK. Nearly every member is a compile-time constant. The exception is
 * savePath, which is computed once, when the class is first initialized. Nothing here is mutable
 * at run time.
 */
package com.my.parent_for_android.util;

import android.os.Environment;

public class Const {
	public static final boolean ISWEB = true;//这个是判断服务调试还是正式的
	/**
	 * A boxed Boolean, unlike the primitive ISWEB above, so comparing it with == against another
	 * Boolean compares references.
	 */
	public static final Boolean LOGIN = false;//这个是判断服务调试还是正式的
	public static final String MainInfo = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/infoNumz.php";//首页消息数
	public static final String Login = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/login_new.php";//登录
	public static final String Register = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/register_new.php";//注册
	public static final String Activation = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/validate.php";//修改密码
	public static final String Read = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/msgListz.php";//消息中心 考试 提问
	public static final String UpGrade = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/zhuanshuListz.php";//升级消息列表
	public static final String MessageState ="https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/readflagz.php";//流留言状态
	/**
	 * Holds the same address as Read; the two constants differ only in name.
	 */
	public static final String VIP ="https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/msgListz.php";//vip消息列表
	public static final String Readsent ="https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/liwu.php";//发送礼物
	public static final String sendtoKefu = "https://api.parent-service.example/ifdood_dev01/xitongshezhi/FeedbackInfo.php";//意见反馈发送
	public static final String sendtoStudent = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/messagesend.php";//发送信息给学生
    public static final String checkUpdate = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduancheckversion.php";//检查app更新
    public static final String setSetting = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/setsettingstatus.php";//设置接口
	public static final String getSetting = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/getsettingstatus.php";//上拉去设置信息
	public static final String getHuiXue = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduan/win.php";//恢复隐私保护
	public static final String protecttion = "https://api.parent-service.example/ifdood_dev01/v2/jiazhangduanprotection.php";//隐私保护开关
	/**
	 * Fully qualified class names of the service package, held as plain strings.
	 */
	public static final String MAIN_SERVICE = "com.my.parent_for_android.service.MainService";
	public static final String SINGLE_lOGIN_SERVICE = "com.my.parent_for_android.service.SingleLoginService";
	 /**
	  * Android matches intent actions by exact text, so the sending and receiving sides must use
	  * these same constants.
	  */
	 public static final String SINGLE_lOGIN_RECEIVER = "com.my.parent_for_android.singleservice";
	public static final String REBOOT_SERVICE_BROADCAST = "com.my.parant_for_android.rebootservice";
	public static final String NEW_MESSAGE_BROADCAST = "com.my.parant_for_android.newmessage";
	/**
	 * Built by string concatenation from the external storage root plus a subfolder ending in a
	 * slash, so apkName can be appended directly to form the file path.
	 */
	public static final String savePath = Environment.getExternalStorageDirectory()+"/parant_for_android/update/";
	public static final String apkName = "TiFenWang.apk";


}
