/*
 * Screens use createDialog, which, unlike the constructor, also stops a touch outside the dialog
 * from closing it.
 */
package com.my.parent_for_android.view;

import android.content.Context;

/**
 * 请求进行中显示的加载对话框
 */
public class MyProgressDialog extends LoadingDialog {

	public MyProgressDialog(Context context) {
		super(context, "正在加载...");
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
