/*
 * Contract for any object that can show a tip.
 */
package com.my.parent_for_android.util;

public interface ShowTipInterface {
	
	public void showTip();
}
