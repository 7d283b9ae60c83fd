/*
 * Backs a list widget with up to four fixed tiles. The row's position picks each tile's icon and
 * title text, and the MainInfoDto at the same index supplies the tile's badge count. getCount and
 * getItem read the shared messageList. getView inflates a new maininfo_item row on every call,
 * fills it through a ViewHolder, and hides the badge circle when the count text is "0".
 */
package com.my.parent_for_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;
import com.my.parent_for_android.dto.MainInfoDto;

import java.util.List;

public class MainInfoAdapter extends BaseAdapter {
	/**
	 * Rows in display order: index 0 to 3 feed the badge counts of the four tiles, and the list's
	 * size is what getCount reports.
	 */
	private List<MainInfoDto> messageList;
	private Context context;
	private LayoutInflater inflater;

	public MainInfoAdapter(Context context, List<MainInfoDto> messageList) {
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
		// The id is just the position, so an id only stays tied to the same entry while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The constructor never sets the inflater, so it is taken from the stored context here on
		// each call.
		inflater = LayoutInflater.from(context);
		// With a null parent, the root layout params of the item layout are not resolved against
		// the list.
		View view = inflater.inflate(R.layout.maininfo_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = (ImageView) view.findViewById(R.id.image_iv);
		viewHolder.title = (TextView) view.findViewById(R.id.title_tv);
		viewHolder.rlcircle = (RelativeLayout) view.findViewById(R.id.rlcircle);
		viewHolder.count = (TextView) view.findViewById(R.id.count);
		// Position picks the drawable and title string. A position above 3 hits default and
		// returns the row with only the layout's own content, even though getCount may still count
		// it.
		switch (position) {
		case 0:
			viewHolder.image.setBackgroundResource(R.drawable.upgrade);
			viewHolder.title.setText(context.getResources().getString(R.string.upgrade));
			// The badge is hidden only for the exact text "0". Any other value, say "12", is
			// written into the count view unchanged, and a null show_num throws here.
			if(messageList.get(0).getShow_num().equals("0")){
				viewHolder.rlcircle.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.count.setText(messageList.get(0).getShow_num());
			}
			break;
		case 1:
			viewHolder.image.setBackgroundResource(R.drawable.read);
			viewHolder.title.setText(context.getResources().getString(R.string.read));
			if(messageList.get(1).getShow_num().equals("0")){
				viewHolder.rlcircle.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.count.setText(messageList.get(1).getShow_num());
			}
			break;
		case 2:
			viewHolder.image.setBackgroundResource(R.drawable.cam1);
			viewHolder.title.setText(context.getResources().getString(R.string.task));
			if(messageList.get(2).getShow_num().equals("0")){
				viewHolder.rlcircle.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.count.setText(messageList.get(2).getShow_num());
			}
			break;
		case 3:
			viewHolder.image.setBackgroundResource(R.drawable.vip);
			viewHolder.title.setText(context.getResources().getString(R.string.vip));
			if(messageList.get(3).getShow_num().equals("0")){
				viewHolder.rlcircle.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.count.setText(messageList.get(3).getShow_num());
			}
			break;
		default:
			break;
		}

		return view;
	}

	// 利用ViewHolder类来调用
	static class ViewHolder {
		ImageView image;
		TextView title;
		RelativeLayout rlcircle;
		TextView count;
	}
}
