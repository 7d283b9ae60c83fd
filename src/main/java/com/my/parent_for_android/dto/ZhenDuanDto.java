/*
 * Wraps one string, list, with a getter and a setter and no other logic.
 */
package com.my.parent_for_android.dto;

/**
 * 诊断详情页地址
 */
public class ZhenDuanDto {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
