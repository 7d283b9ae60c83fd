/*
 * Holds the success and message strings of a bind reply; of the two, only success can be read
 * back.
 */
package com.my.parent_for_android.dto;

/**
 * 百度推送绑定结果
 */
public class BaiduPushDto {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
