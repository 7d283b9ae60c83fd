/*
 * Inflates R.layout.my_dialog with the MyDialog style and keeps the title and message views for
 * the setters and for subclasses. Both button setters go through setButton. setButton sets the
 * button's text and makes it visible, then wires a click that calls the listener with this dialog
 * and the matching BUTTON_ constant and then closes the dialog.
 */
package com.my.parent_for_android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.parent_for_android.R;

/**
 * 提示对话框：标题、内容和至多两个按钮，按下按钮后执行其监听并关闭
 */
public class MyDialog extends Dialog {
	protected TextView title;
	protected TextView message;

	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.my_dialog);
		title = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_message);
	}

	/**
	 * Writes to the layout's own title view instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setMessageSize(float size) {
		// The size is in scaled pixels, so a value such as 16 follows the user's font scale.
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(R.id.dialog_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(R.id.dialog_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null listener is allowed, and the button then only closes the dialog.
				if (listener != null) {
					listener.onClick(MyDialog.this, which);
				}
				dismiss();
			}
		});
	}
}
