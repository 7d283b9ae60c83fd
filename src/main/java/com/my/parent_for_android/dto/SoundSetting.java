/*
 * Holds a reply status pair, success and message, together with three setting values, sound, shake
 * and pushon. All five are strings with getters and setters. The class does no parsing or range
 * checks, so any string a caller sets is kept exactly as given.
 */
package com.my.parent_for_android.dto;

/**
 * 声音、震动、推送设置
 */
public class SoundSetting {
	private String success;
	private String message;
	private String sound;
	private String shake;
	private String pushon;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getShake() {
		return shake;
	}

	public void setShake(String shake) {
		this.shake = shake;
	}

	public String getPushon() {
		return pushon;
	}

	public void setPushon(String pushon) {
		this.pushon = pushon;
	}
}
