/*
 * instantiateItem builds one ImageView per MainImage when a page is needed, adds it to the
 * container and returns the view itself as the page key. Because the view is the key,
 * isViewFromObject compares by identity and destroyItem removes that same view. One ImageLoader is
 * shared by all pages. A tap opens IfDooActivity with the image's tourl as the "url" extra.
 */
package com.my.parent_for_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.parent_for_android.activity.IfDooActivity;
import com.my.parent_for_android.dto.MainImage;
import com.my.parent_for_android.util.ImageLoader;

import java.util.List;

/**
 * 首页广告：每张图片一页，点击打开图片的链接
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<MainImage> imageList;
	private ImageLoader imageLoader;

	public ViewPagerAdapter(Context context, List<MainImage> imageList) {
		this.context = context;
		this.imageList = imageList;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The list is read directly on each call, so the page count follows the list as it stands.
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final MainImage image = imageList.get(position);
		ImageView view = new ImageView(context);
		// FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(image.getSrc(), view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image is captured as final, so each page opens its own link.
				Intent intent = new Intent(context, IfDooActivity.class);
				intent.putExtra("url", image.getTourl());
				context.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
