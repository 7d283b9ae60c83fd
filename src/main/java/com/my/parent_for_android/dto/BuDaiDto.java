/*
 * Holds the success and message strings of a command reply; of the two, only message can be read
 * back.
 */
package com.my.parent_for_android.dto;

/**
 * 电脑守护指令结果
 */
public class BuDaiDto {
	private String success;
	private String message;

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
