/*
 * Adapts a list of MessageCenterDto into message rows built from message_center_item. For each
 * position, getView inflates a fresh row and reads the dto once per field. It greys or blackens
 * the title by read state, picks a subject icon from the course code, and fills the title,
 * progress and time text.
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
import com.my.parent_for_android.dto.MessageCenterDto;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
	private List<MessageCenterDto> messageList;
	private Context context;
	private LayoutInflater inflater;

	public MessageCenterAdapter(Context context, List<MessageCenterDto> messageList) {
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
		View view = inflater.inflate(R.layout.message_center_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = (ImageView) view.findViewById(R.id.image_iv);
		viewHolder.title = (TextView) view.findViewById(R.id.title_tv);
		viewHolder.jindu = (TextView) view.findViewById(R.id.jindu_tv);
		viewHolder.time = (TextView) view.findViewById(R.id.time_tv);
		// The holder is stored as the row's tag, but each call still inflates and looks up the
		// views anew.
		view.setTag(viewHolder);
		// readflag 1 greys the title and 0 makes it black; any other value leaves the layout's
		// colour.
		if(messageList.get(position).getReadflag() == 1){
			viewHolder.title.setTextColor(Color.GRAY);
		}else if(messageList.get(position).getReadflag() == 0){
			viewHolder.title.setTextColor(Color.BLACK);
		}
		// Only the codes "01" to "05" set a subject icon; any other code keeps the layout's image,
		// and a null courseid throws.
		if(messageList.get(position).getCourseid().equals("01")){
			viewHolder.image.setImageResource(R.drawable.english);
		}else if(messageList.get(position).getCourseid().equals("02")){
			viewHolder.image.setImageResource(R.drawable.math);
		}else if(messageList.get(position).getCourseid().equals("03")){
			viewHolder.image.setImageResource(R.drawable.physical);
		}else if(messageList.get(position).getCourseid().equals("04")){
			viewHolder.image.setImageResource(R.drawable.chemistry);
		}else if(messageList.get(position).getCourseid().equals("05")){
			viewHolder.image.setImageResource(R.drawable.biology);
		}
		viewHolder.title.setText(messageList.get(position).getTitle());
		// For jindu "75" this shows 完成度： 75%; a null jindu is concatenated as the text "null".
		viewHolder.jindu.setText("完成度： "+messageList.get(position).getJindu()+"%");
		viewHolder.time.setText(messageList.get(position).getTime());
		return view;
	}

	/**
	 * 利用ViewHolder来保存控件
	 */
	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView jindu;
		TextView time;
	}
}
