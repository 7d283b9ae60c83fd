/*
 * Modal dialog with the MyDialog style whose layout contains a Progressbar. The constructor passes
 * its message text straight to that Progressbar.
 */
package com.my.parent_for_android.view;

import android.app.Dialog;
import android.content.Context;

import com.my.parent_for_android.R;

/**
 * 自定义加载对话框
 */
public class LoadingDialog extends Dialog
{
    private Progressbar probar;
	public LoadingDialog(Context context,String messageText)
	{
		// 指定布局文件和主题
		super(context,R.style.MyDialog);
		setContentView(R.layout.loading_dialog);
		// findViewById finds the view only because setContentView has already run on the line
		// above.
		probar = (Progressbar)findViewById(R.id.probar);
		probar.setLoadText(messageText);
	}
}
