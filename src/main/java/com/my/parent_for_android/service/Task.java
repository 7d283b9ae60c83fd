/*
 * Task pairs an integer code with a raw, untyped parameter Map. The integer constants list the
 * codes a Task can carry. The constructor and setters only store what they are given and check
 * nothing: any int is accepted as an ID whether or not it matches a constant, and a null map is
 * kept as null.
 */
package com.my.parent_for_android.service;

import java.util.Map;

public class Task {
	private int taskID;
	/**
	 * Holds the caller's map reference itself, so later changes the caller makes to that map are
	 * seen through getTaskParam.
	 */
	private Map taskParam;
	
	public Task(int id, Map param){
		this.taskID = id;
		this.taskParam = param;
	}
	
	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}

	public void setTaskParam(Map taskParam) {
		this.taskParam = taskParam;
	}

	
	/**
	 * The codes are not contiguous: 23–29, 34, 43–49 and 52–54 are unused, so a range check on the
	 * ID would not match the declared set.
	 */
	public static final int LOADING = 0;		//登陆
	public static final int LOGIN_LONGIN = 1;		//查询登陆
	public static final int MAIN_INFO = 2;		//消息中心首页
	public static final int MESSAGE_IM = 3;		//消息列表加载
	public static final int MESSAGE_SEND_KEFU = 4;		//消息发客服
	public static final int UPDATE = 5;			//更新
	public static final int BAIDUPUSH = 6;			//百度推送
	public static final int SOUND_SETTING = 7;			//自定义 设置
	/**
	 * Has no description, unlike its neighbours.
	 */
	public static final int MESSAGE_JUJUE = 8;
	public static final int MAINUPDATE = 9;			//更新
	public static final int GET_SOUND_SETTING = 10;			//拉取自定义
	public static final int READFLAG_VIP = 11;			//vip消息读取
	public static final int READFLAG_READ = 12;			//阅读
	public static final int READFLAG_UPGRADE = 13;			//读取释放升级消息
	public static final int MESSAGE_UPGRADE = 14;			//升级消息加载
	public static final int MESSAGE_SEND_STUDENGT = 15;			//给学生发消息
	public static final int REGISTER = 16;			//注册
	public static final int ACTIVATION = 17;			//激活
	public static final int GET_VIP_CENTER = 18;		//拉取隐私保护消息中心
	public static final int GET_ZOUZHE_CENTER = 19;		//拉去走着去上学
	public static final int GET_MESSAGE_CENTER = 20;		//拉去消息中心
	public static final int GET_MESSAGE_DETAIL = 21;		//拉去消息详情
	public static final int SET_PUSHMESSAGE = 22;		//重新推送
	public static final int GET_DEVICELOGIN = 30;		//cherk批次登陆
	public static final int GET_HEART = 31;		//心跳
	public static final int GET_MSGREQUIRE = 32;		//查询信的要求
	public static final int GET_SENDEXPRESSION = 33;		//发表情
	public static final int MAIN_NUMBER = 35;		//首页数字
	public static final int MESSAGE_CENTER_FLAG = 36;		//改变消息状态
	public static final int MESSAGE_CENTER_DEL = 37;		//删除聊天记录
	public static final int GET_PROTECTION = 38;		//隐私开关状态
	public static final int GET_BUDAI = 39;		//补贷开关状态
	/**
	 * Codes 40 to 42 and 50 to 51 carry no descriptions.
	 */
	public static final int GET_CAMPUSTASK_CENTER = 40;
	public static final int MESSAGE_SEND_TASK = 41;
	public static final int READFLAG_TASK = 42;
	public static final int DIA_REPORT = 50;
	public static final int DIA_CONTENT = 51;
	public static final int MESSAGE_SEND_STUDENGT1 = 55;
	public static final int SINGLE_LOGIN = 56;

}
