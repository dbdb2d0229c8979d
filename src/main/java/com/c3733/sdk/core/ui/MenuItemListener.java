package com.c3733.sdk.core.ui;

/**
 * Called after the popup dismisses, and only if a listener was set.
 */
public interface MenuItemListener {
	
	/** 菜单项被选择时调用
	 * @param code 菜单项编码
	 */
	void onItemSelected(int code);
}
