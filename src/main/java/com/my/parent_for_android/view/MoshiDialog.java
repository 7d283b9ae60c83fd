/*
 * Dialog with four tappable text views from the putongmoshi_dialog layout. Each clickTextViewN
 * method installs a handler on one view. The handler first sets isNeedDismiss to true, then calls
 * the caller's listener, then dismisses the dialog unless the listener called
 * setIsNeedDismiss(false) during that callback. This lets a listener keep the dialog open, but
 * only by calling that method inside its own onClick.
 */
package com.my.parent_for_android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.my.parent_for_android.R;

public class MoshiDialog extends Dialog {
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private boolean isCanDismissByKeyBack = true;
	/**
	 * Reset to true at the start of every click, so a false value set before the click has no
	 * effect.
	 */
	private boolean isNeedDismiss = false;
	
	public MoshiDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.putongmoshi_dialog);
		textView1 = (TextView)findViewById(R.id.tv1);
		textView2 = (TextView)findViewById(R.id.tv2);
		textView3 = (TextView)findViewById(R.id.tv3);
		textView4 = (TextView)findViewById(R.id.tv4);
	}
	
	/**
	 * A later call replaces the view's earlier handler; a null listener still makes a tap dismiss
	 * the dialog.
	 */
	public void clickTextView1(final DialogInterface.OnClickListener listener)
	{
		textView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				// The which argument is 1 for all four views, so a caller tells the views apart by
				// registering a separate listener for each.
				if (listener!=null)
					listener.onClick(MoshiDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	public void clickTextView2(final DialogInterface.OnClickListener listener)
	{
		textView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener!=null)
					listener.onClick(MoshiDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	public void clickTextView3(final DialogInterface.OnClickListener listener)
	{
		textView3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener!=null)
					listener.onClick(MoshiDialog.this, 1);
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	public void clickTextView4(final DialogInterface.OnClickListener listener)
	{
		textView4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isNeedDismiss = true;
				if (listener!=null)
					listener.onClick(MoshiDialog.this, 1);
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
