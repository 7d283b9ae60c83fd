/*
 * Turns a list of VIPCenterDto into rows from vip_center_item, inflating a new row for each
 * getView call. Each row shows the item's title and modified time. It colours the title by read
 * state and picks one of two icons from the item's type string.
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
import com.my.parent_for_android.dto.VIPCenterDto;

import java.util.List;

public class VIPCenterAdapter extends BaseAdapter {
	private List<VIPCenterDto> messageList;
	private Context context;
	private LayoutInflater inflater;

	public VIPCenterAdapter(Context context, List<VIPCenterDto> messageList) {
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
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.vip_center_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = (ImageView) view.findViewById(R.id.image_iv);
		viewHolder.title = (TextView) view.findViewById(R.id.title_tv);
		viewHolder.time = (TextView) view.findViewById(R.id.time_tv);
		view.setTag(viewHolder);
		
		viewHolder.title.setText(messageList.get(position).getTitle());
		// The time slot shows the modified field.
		viewHolder.time.setText(messageList.get(position).getModified());
		
		// Same rule as elsewhere: 1 is grey, 0 is black, other values keep the layout colour.
		if(messageList.get(position).getReadflag() == 1){
			viewHolder.title.setTextColor(Color.GRAY);
		}else if(messageList.get(position).getReadflag() == 0){
			viewHolder.title.setTextColor(Color.BLACK);
		}
		// Only type "100" gets the kefu icon; every other string gets the student icon, and a null
		// type throws.
		if(messageList.get(position).getType().equals("100")){
			viewHolder.image.setImageResource(R.drawable.kefu);
		}else{
			viewHolder.image.setImageResource(R.drawable.student);
		}
		return view;
	}

	/**
	 * 利用ViewHolder来保存控件
	 */
	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView time;
	}
}
