/*
 * A LinearLayout that inflates the myprogressdialog layout into itself: a message TextView and an
 * image whose background is an AnimationDrawable. setLoadText writes to that TextView, either from
 * a string resource or from text. The animation is started from onWindowFocusChanged, once the
 * view is in a window.
 */
package com.my.parent_for_android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.parent_for_android.R;

public class Progressbar extends LinearLayout{

	private Context context;
	private TextView tv;
	public Progressbar(Context context) {
		super(context);

	}
	
	public Progressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		// With a non-null root, inflate attaches the layout to this view and returns the root, so
 		// layout is this Progressbar itself.
 		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.myprogressdialog, this);
		tv = (TextView)layout.findViewById(R.id.id_tv_loadingmsg);
	}

	/**
	 * 设置提示内容
	 * 
	 * @param resid
	 * 
	 */
	public void setLoadText(int resid) {
		// The resource ID is resolved to text through the view's own context.
		tv.setText(getContext().getString(resid));
	}
	/**
	 * 设置提示内容
	 * 
	 * @param msg
	 * 
	 */
	public void setLoadText(CharSequence msg) {
		tv.setText(msg);
	};
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Runs on every focus change, whether focus is gained or lost, and each time looks up the
		// image and starts its background animation; this requires that background to be an
		// AnimationDrawable, or the cast fails.
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		animationDrawable.start();
	}
}
