/*
 * Holds a single static listener, and one instance can serve many fields because the saved hint
 * lives in each view's own tag.
 */
package com.my.parent_for_android.adapter;

import android.view.View;
import android.widget.EditText;

/**
 * 公共方法
 */
public class PublicFunc {

	/**
	 * 输入框获得焦点时清除提示语，失去焦点后恢复
	 */
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Attach this only to EditText views; any other view makes this cast throw.
			EditText edit = (EditText) v;
			if (hasFocus) {
				// The tag is overwritten, so a field using this listener can't keep other data in
				// its tag.
				edit.setTag(edit.getHint());
				edit.setHint("");
			} else if (edit.getTag() != null) {
				edit.setHint(edit.getTag().toString());
			}
		}
	};
}
