/*
 * A plain bean with the string fields show_num, version and a_url and a getter and setter for
 * each. The accessor names keep the underscores, as in getShow_num and getA_url.
 */
package com.my.parent_for_android.dto;

/**
 * 首页一行：未读数，第一行另带服务器版本与安装包地址
 */
public class MainInfoDto {
	private String show_num;
	private String version;
	private String a_url;

	public String getShow_num() {
		return show_num;
	}

	public void setShow_num(String show_num) {
		this.show_num = show_num;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getA_url() {
		return a_url;
	}

	public void setA_url(String a_url) {
		this.a_url = a_url;
	}
}
