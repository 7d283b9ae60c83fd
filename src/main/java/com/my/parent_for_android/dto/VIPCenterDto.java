/*
 * A bean for one message row: id, receive_id and readflag are ints and the other fields are
 * strings. ZouZheCenterAdapter reads title, modified and readflag, where a readflag of 1 greys the
 * row's title. receive_id and time can be set but have no getter.
 */
package com.my.parent_for_android.dto;

/**
 * VIP消息，也是阅读消息和校园任务的共同字段
 */
public class VIPCenterDto {
	private int id;
	private String msgid;
	private String courseid;
	private String zhenduan_id;
	/**
	 * Int fields are 0 until set, so an unset readflag shows as unread.
	 */
	private int receive_id;
	private int readflag;
	private String type;
	private String title;
	private String sub_title;
	/**
	 * modified is the value shown as a row's time; the separate time field has a setter only.
	 */
	private String modified;
	private String time;
	private String comment_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getZhenduan_id() {
		return zhenduan_id;
	}

	public void setZhenduan_id(String zhenduan_id) {
		this.zhenduan_id = zhenduan_id;
	}

	public void setReceive_id(int receive_id) {
		this.receive_id = receive_id;
	}

	public int getReadflag() {
		return readflag;
	}

	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComment_url() {
		return comment_url;
	}

	public void setComment_url(String comment_url) {
		this.comment_url = comment_url;
	}
}
