/*
 * Each displayImage call starts its own thread, which takes the bytes cached under the URL or
 * downloads and caches them. The decoded bitmap is then posted to the main thread through a
 * handler on the main looper, since views may only be changed there. A failed download leaves the
 * view unchanged.
 */
package com.my.parent_for_android.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.my.parent_for_android.service.DBService;

import java.net.URL;

/**
 * 加载网络图片，下载过的图片保存在DBService的图片缓存中
 */
public class ImageLoader {
	private DBService dbService;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		dbService = new DBService(context);
	}

	public void displayImage(final String url, final ImageView imageView) {
		new Thread() {
			public void run() {
				final byte[] pic = load(url);
				if (pic != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(BitmapFactory.decodeByteArray(pic, 0, pic.length));
						}
					});
				}
			}
		}.start();
	}

	private byte[] load(String url) {
		if (dbService.hasPicCacheByName(url)) {
			return dbService.getPicCacheByName(url);
		}
		try {
			byte[] pic = HttpQuery.readAll(new URL(url).openStream());
			// The URL is the cache key, and the time from TimeRender is stored with the bytes.
			dbService.addPicCache(url, TimeRender.getDate(), pic);
			return pic;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
