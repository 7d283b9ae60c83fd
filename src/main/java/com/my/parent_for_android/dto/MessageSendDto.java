/*
 * Public-field holder for a message-send reply: success and message strings, the uid, sid and tid
 * ids, and teacher and sender names, with a toString that prints them all.
 */
package com.my.parent_for_android.dto;

public class MessageSendDto {
	public String message;
	public String success;
	public String uid;
	public String sid;
	public String tid;
	public String teacher_name;
	public String sender_name;
	
	@Override
	public String toString() {
		return "MessageSendDto [uid=" + uid + ", sid=" + sid
				+ ", tid=" + tid + ", teacher_name=" + teacher_name
				+ ", message=" + message + ", success=" + success 
				+ ", sender_name=" + sender_name+"]";
	}
}
