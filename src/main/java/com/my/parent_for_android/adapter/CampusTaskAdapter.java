/*
 * Reuses the ZouZheCenterAdapter rows and their read colouring for CampuTaskDto items and only
 * swaps the row icon for R.drawable.cam1.
 */
package com.my.parent_for_android.adapter;

import android.content.Context;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.CampuTaskDto;

import java.util.List;

/**
 * 校园任务列表，行与阅读消息相同
 */
public class CampusTaskAdapter extends ZouZheCenterAdapter {

	public CampusTaskAdapter(Context context, List<CampuTaskDto> messageList) {
		super(context, messageList, R.drawable.cam1);
	}
}
