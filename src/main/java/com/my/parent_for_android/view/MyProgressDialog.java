package com.my.parent_for_android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.my.parent_for_android.R;

/**
 * 请求进行中显示的加载对话框
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) loadingImageView.getBackground()).start();
	}
}
