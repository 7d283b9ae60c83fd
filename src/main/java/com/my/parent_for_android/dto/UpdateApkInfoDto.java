/*
 * Holds an update reply as strings: success, message, version and url can be read back, while
 * caption and date have setters only. UpdateManager reads version, message and url to build its
 * dialogs and to find the file to download.
 */
package com.my.parent_for_android.dto;

/**
 * 版本更新信息
 */
public class UpdateApkInfoDto {
	private String success;
	private String message;
	private String version;
	private String url;
	private String caption;
	private String date;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
