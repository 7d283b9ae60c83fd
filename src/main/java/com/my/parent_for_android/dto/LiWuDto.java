/*
 * Stores the success flag and the message of a reply through setters only.
 */
package com.my.parent_for_android.dto;

/**
 * 发送礼物结果
 */
public class LiWuDto {
	private String success;
	private String message;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
