/*
 * Renders ZouZheCenterDto items, or items of a subclass, as rows showing an icon, a title and the
 * modified time. The public constructor uses R.drawable.read as the icon. Subclasses pass their
 * own icon through the protected constructor, whose wildcard list also accepts a list of
 * CampuTaskDto.
 */
package com.my.parent_for_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.ZouZheCenterDto;

import java.util.List;

/**
 * 阅读消息（及校园任务）列表：标题、时间，已读的标题变灰
 */
public class ZouZheCenterAdapter extends BaseAdapter {
	/**
	 * The wildcard type lets one adapter serve any ZouZheCenterDto subclass; the list is only read
	 * here.
	 */
	private List<? extends ZouZheCenterDto> messageList;
	private Context context;
	private int icon;

	public ZouZheCenterAdapter(Context context, List<ZouZheCenterDto> messageList) {
		this(context, messageList, R.drawable.read);
	}

	protected ZouZheCenterAdapter(Context context, List<? extends ZouZheCenterDto> messageList, int icon) {
		this.context = context;
		this.messageList = messageList;
		this.icon = icon;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a fresh row is inflated on every call.
		View view = LayoutInflater.from(context).inflate(R.layout.vip_center_item, null);
		((ImageView) view.findViewById(R.id.image_iv)).setImageResource(icon);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		title.setText(messageList.get(position).getTitle());
		// A readflag of 1 greys the title; any other value, including the unset 0, leaves it
		// black.
		title.setTextColor(messageList.get(position).getReadflag() == 1 ? Color.GRAY : Color.BLACK);
		((TextView) view.findViewById(R.id.time_tv)).setText(messageList.get(position).getModified());
		return view;
	}
}
