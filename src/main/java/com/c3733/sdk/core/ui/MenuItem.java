/*
 * Pairs a menu code, passed to MenuItemListener on selection, with its label.
 */
package com.c3733.sdk.core.ui;

/** 菜单项 */
public final class MenuItem {
	
	public int code; // 菜单项编号
	public String text; // 菜单项文本
	
	public MenuItem(int code, String text) {
		this.code = code;
		this.text = text;
	}
}
