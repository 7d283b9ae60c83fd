/*
 * Contract with a no-argument init and a varargs refresh.
 */
package com.my.parent_for_android.util;

public interface QueryDateInterface {

	public void init();
	
	public void refresh(Object... param);
	
}
