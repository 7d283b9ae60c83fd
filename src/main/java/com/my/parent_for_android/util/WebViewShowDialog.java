/*
 * As a WebViewClient, it shows its own loading dialog when each page starts and closes it when the
 * page finishes. The isShowing checks stop repeated start or finish callbacks from showing the
 * dialog twice or closing it when it is already closed.
 */
package com.my.parent_for_android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.parent_for_android.view.MyProgressDialog;

/**
 * 网页加载时显示加载对话框，加载完成后关闭
 */
public class WebViewShowDialog extends WebViewClient {
	private MyProgressDialog progressDialog;

	public WebViewShowDialog(Context context) {
		progressDialog = MyProgressDialog.createDialog(context);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
