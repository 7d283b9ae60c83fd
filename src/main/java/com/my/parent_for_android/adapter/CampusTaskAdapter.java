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
import com.my.parent_for_android.dto.CampuTaskDto;

import java.util.List;

/**
 * 校园任务列表：标题、时间，已读的标题变灰
 */
public class CampusTaskAdapter extends BaseAdapter {
	private List<CampuTaskDto> messageList;
	private Context context;

	public CampusTaskAdapter(Context context, List<CampuTaskDto> messageList) {
		this.context = context;
		this.messageList = messageList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.vip_center_item, null);
		((ImageView) view.findViewById(R.id.image_iv)).setImageResource(R.drawable.cam1);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		title.setText(messageList.get(position).getTitle());
		title.setTextColor(messageList.get(position).getReadflag() == 1 ? Color.GRAY : Color.BLACK);
		((TextView) view.findViewById(R.id.time_tv)).setText(messageList.get(position).getModified());
		return view;
	}
}
