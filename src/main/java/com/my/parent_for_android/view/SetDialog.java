/*
 * Dialog with three tappable text views from the pinlv layout; the registration methods carry the
 * same names as the views they bind. Each handler sets isNeedDismiss to true, calls the caller's
 * listener with which equal to 1, and then dismisses the dialog. The exception is a listener that
 * called setIsNeedDismiss(false) during its own callback, which keeps the dialog open. The fields
 * have package access, so other classes in this package can reach the views directly.
 */
package com.my.parent_for_android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.my.parent_for_android.R;

public class SetDialog extends Dialog {

	/**
	 * Bound to tv1, tv2 and tv3 in the layout, in that order.
	 */
	TextView suishiTextView;
	TextView meitianTextView;
	TextView meizhouTextView;

	boolean isCanDismissByKeyBack = true;
	/**
	 * Set to true again at the start of each click, so only a change made inside the listener is
	 * honoured.
	 */
	boolean isNeedDismiss = false;

	public SetDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.pinlv);
		suishiTextView = (TextView) findViewById(R.id.tv1);
		meitianTextView = (TextView) findViewById(R.id.tv2);
		meizhouTextView = (TextView) findViewById(R.id.tv3);
	}

	/**
	 * A later call replaces the earlier handler on this view; a null listener still makes a tap
	 * dismiss.
	 */
	public void meizhouTextView(final DialogInterface.OnClickListener listener) {
		meizhouTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener != null)
					listener.onClick(SetDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	public void meitianTextView(final DialogInterface.OnClickListener listener) {
		meitianTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener != null)
					listener.onClick(SetDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	/**
	 * The listener gets 1 as which, the same as for the other two views, so each view needs its
	 * own listener to be told apart.
	 */
	public void suishiTextView(final DialogInterface.OnClickListener listener) {
		suishiTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener != null)
					listener.onClick(SetDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	/**
	 * Forwards to setCancelable, which decides whether the back key cancels the dialog.
	 */
	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
		setCancelable(isCanDismissByKeyBack);
	}

	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}

}
