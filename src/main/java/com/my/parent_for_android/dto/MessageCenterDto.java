/*
 * Bean for one message-centre entry: ids, read state, course code, title text, progress, times and
 * a list of unbought items. MessageCenterAdapter draws a row from its readflag, courseid, title,
 * jindu and time fields. The full constructor sets every field except id2 and unBuy, which stay
 * null until their setters run.
 */
package com.my.parent_for_android.dto;

import java.util.ArrayList;

public class MessageCenterDto {
	private int id; // Id
	private String msgid; // 消息ID
	/**
	 * The adapter compares this as text against codes such as "01", so "1" would match no icon.
	 */
	private String courseid;
	private int zhenduan_id; // 诊断id
	private int receive_id; // 消息接收者id
	/**
	 * As an int it defaults to 0, so an instance from the no-arg constructor counts as unread.
	 */
	private int readflag; // 是不是已经读过，0代表未读1代表已经读过
	private String type; // 消息类型
	private String title; // 消息标题
	private String sub_title; // 消息子标题
	private String comment_url; // 链接地址
	/**
	 * Progress as bare number text such as "60"; the adapter adds the label and the "%" sign
	 * itself.
	 */
	private String jindu;
	private String modified; // 最后要显示的时间
	/**
	 * This, not modified, is the time MessageCenterAdapter shows on each row.
	 */
	private String time;
	private String id2;
	
	/**
	 * Set only through setUnBuy; neither constructor nor toString touches it.
	 */
	private ArrayList<String> unBuy;
	

	public ArrayList<String> getUnBuy() {
		return unBuy;
	}
	public void setUnBuy(ArrayList<String> unBuy) {
		this.unBuy = unBuy;
	}
	public String getId2() {
		return id2;
	}
	public void setId2(String id2) {
		this.id2 = id2;
	}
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
	public int getZhenduan_id() {
		return zhenduan_id;
	}
	public void setZhenduan_id(int zhenduan_id) {
		this.zhenduan_id = zhenduan_id;
	}
	public int getReceive_id() {
		return receive_id;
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
	public String getComment_url() {
		return comment_url;
	}
	public void setComment_url(String comment_url) {
		this.comment_url = comment_url;
	}
	public String getJindu() {
		return jindu;
	}
	public void setJindu(String jindu) {
		this.jindu = jindu;
	}
	public String getModified() {
		return modified;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public MessageCenterDto() {
		super();
	}
	public MessageCenterDto(int id, String msgid, String courseid,
			int zhenduan_id, int receive_id, int readflag, String type,
			String title, String sub_title, String comment_url, String jindu,
			String modified, String time) {
		super();
		this.id = id;
		this.msgid = msgid;
		this.courseid = courseid;
		this.zhenduan_id = zhenduan_id;
		this.receive_id = receive_id;
		this.readflag = readflag;
		this.type = type;
		this.title = title;
		this.sub_title = sub_title;
		this.comment_url = comment_url;
		this.jindu = jindu;
		this.modified = modified;
		this.time = time;
	}
	@Override
	public String toString() {
		// The output leaves out id2 and unBuy, so two entries that differ only there print the
		// same.
		return "MessageCenterDto [id=" + id + ", msgid=" + msgid
				+ ",courseid =" + courseid + ",zhenduan_id =" + zhenduan_id
				+ ",receive_id =" + receive_id + ",readflag =" + readflag
				+ ",type =" + type + ",title =" + title + ",sub_title ="
				+ sub_title + ",comment_url =" + comment_url + ",jindu ="
				+ jindu + ", title=" + title + ", sub_title=" + sub_title
				+ ", modified=" + modified + ", time=" + time
				+ ", comment_url=" + comment_url + "]";
	}
}
