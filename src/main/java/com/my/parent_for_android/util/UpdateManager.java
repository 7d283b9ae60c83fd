/*
 * Shows an update prompt built from UpdateApkInfoDto and, once the user confirms, downloads the
 * url on a background thread while a LoadingDialog is shown. The result is posted back to the main
 * looper. That step closes the loading dialog and then either opens the saved file with the
 * package installer intent or shows a failure toast. getVerName and compareVersion are static
 * helpers for comparing the installed version name with another version string.
 */
package com.my.parent_for_android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.my.parent_for_android.dto.UpdateApkInfoDto;
import com.my.parent_for_android.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URL;

/**
 * 版本更新：提示更新，下载安装包到Const.savePath + Const.apkName后打开安装
 */
public class UpdateManager {
	private Context mContext;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** 当前程序的版本名 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// An unknown package gives "", which compareVersion ranks below any version whose
			// first segment is not empty.
			return "";
		}
	}

	/** 比较两个版本号：按点分段，数字段按数值比，缺的段记为0；a较新时返回正数 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// Numeric segments compare as BigInteger, so long digit runs can't overflow. For
			// example, "1.10" against "1.9" gives 10 against 9, which is positive, and "1.0"
			// against "1" is 0 because the missing segment counts as "0". Mixed segments compare
			// as strings, so "2a" ranks above "10".
			int d = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (d != 0) {
				// Only the sign matters, because string comparison returns magnitudes that vary.
				return d;
			}
		}
		return 0;
	}

	/** 设置页检查更新得到新版本时的提示 */
	public void updateDialog(UpdateApkInfoDto dto) {
		showDialog("发现新版本 " + dto.getVersion() + "\n" + dto.getMessage(), dto.getUrl());
	}

	/** 首页发现服务器版本较新时的提示 */
	public void updateDialogInMain(UpdateApkInfoDto dto) {
		showDialog("发现新版本，是否更新？", dto.getUrl());
	}

	private void showDialog(String message, final String url) {
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(message)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String url) {
		final LoadingDialog ld = new LoadingDialog(mContext, "正在下载");
		ld.show();
		new Thread() {
			public void run() {
				final File apk = new File(Const.savePath + Const.apkName);
				boolean ok = false;
				try {
					apk.getParentFile().mkdirs();
					// The whole file is read into memory before it is written to disk.
					byte[] data = HttpQuery.readAll(new URL(url).openStream());
					FileOutputStream out = new FileOutputStream(apk);
					out.write(data);
					out.close();
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so that the posted Runnable can read it.
				final boolean done = ok;
				handler.post(new Runnable() {
					public void run() {
						ld.dismiss();
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							// NEW_TASK lets mContext start the installer even when it is not an
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} else {
							ToastUtil.showMessage(mContext, "下载失败");
						}
					}
				});
			}
		}.start();
	}
}
