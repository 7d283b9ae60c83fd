/*
 * Mutable bean pairing a Bitmap and a View with string metadata: ids, a delete flag, a show count,
 * a description, a source and a tourl field. It only stores values; nothing here loads the bitmap
 * or checks the strings.
 */
package com.my.parent_for_android.dto;

import android.graphics.Bitmap;
import android.view.View;

public class MainImage {
	private Bitmap bm;
	private String delete_flag;
	/**
	 * Holding a View keeps that view, and through it its Context, reachable for as long as this
	 * object is.
	 */
	private View view;
	private String Src_id;
	private String Show_num;
	private String dec;
	private String src;
	private String id;
	private String tourl;
	
	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}

	public String getDelete_flag() {
		return delete_flag;
	}

	public void setDelete_flag(String delete_flag) {
		this.delete_flag = delete_flag;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getSrc_id() {
		return Src_id;
	}

	public void setSrc_id(String src_id) {
		Src_id = src_id;
	}

	public String getShow_num() {
		return Show_num;
	}

	public void setShow_num(String show_num) {
		Show_num = show_num;
	}

	public String getDec() {
		return dec;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTourl() {
		return tourl;
	}

	public void setTourl(String tourl) {
		this.tourl = tourl;
	}

}
