/*
 * Adds a text header and a clickable footer and reads raw vertical swipes in onTouchEvent. A
 * downward drag longer than PULL_DISTANCE with the top in view starts a refresh, and an upward
 * drag with the last row in view starts a load-more. The refreshing and loading flags block repeat
 * callbacks until the owner calls stopRefresh or stopLoadMore. Every touch event is still passed
 * on to ListView's own handling.
 */
package com.my.parent_for_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头（第0项）和加载更多尾的列表
 */
public class XListView extends ListView {
	/**
	 * Measured in raw pixels, not dp, so the physical drag needed varies with screen density.
	 */
	private static final int PULL_DISTANCE = 120;

	private TextView header;
	private TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Reset to -1 after each release.
	 */
	private float downY = -1;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("下拉刷新");
		// The header is not selectable, and it sits at position 0, which the pull check tests with
		// getFirstVisiblePosition.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setPadding(0, 20, 0, 20);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// The footer is shown only while load-more is enabled.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		header.setText("下拉刷新  上次更新：" + time);
	}

	private void startLoadMore() {
		// All three conditions must hold; while a load is running, or when load-more is disabled,
		// a tap or swipe does nothing.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float distance = ev.getRawY() - downY;
			if (distance > PULL_DISTANCE && getFirstVisiblePosition() == 0 && !refreshing && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			} else if (distance < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
