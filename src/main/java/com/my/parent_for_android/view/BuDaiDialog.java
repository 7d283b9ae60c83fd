/*
 * Toggles R.id.dialog_progress and the inherited message view independently. Callers switch both
 * themselves when a reply arrives, for example by hiding the progress and showing the message.
 */
package com.my.parent_for_android.view;

import android.content.Context;
import android.view.View;

import com.my.parent_for_android.R;

/**
 * 电脑守护指令对话框：先显示进度，收到应答后显示应答内容
 */
public class BuDaiDialog extends MyDialog {

	public BuDaiDialog(Context context) {
		super(context);
		setProgressBarVisibility(View.VISIBLE);
		setMessageVisibility(View.GONE);
	}

	public void setProgressBarVisibility(int visibility) {
		findViewById(R.id.dialog_progress).setVisibility(visibility);
	}

	public void setMessageVisibility(int visibility) {
		message.setVisibility(visibility);
	}
}
