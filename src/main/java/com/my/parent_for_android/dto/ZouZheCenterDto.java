/*
 * CampuTaskDto extends this class, so campus tasks also carry id2.
 */
package com.my.parent_for_android.dto;

/**
 * 阅读消息：VIP消息的字段再加回复用的id2
 */
public class ZouZheCenterDto extends VIPCenterDto {
	private String id2;

	public String getId2() {
		return id2;
	}

	public void setId2(String id2) {
		this.id2 = id2;
	}
}
