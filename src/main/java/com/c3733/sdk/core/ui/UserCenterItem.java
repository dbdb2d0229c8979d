/*
 * Plain data for one menu row, filled through one of three constructors; every field is public and
 * can be changed afterwards.
 */
package com.c3733.sdk.core.ui;

/** 个人中心菜单行; an item made with no arguments is a blank spacer row */
public final class UserCenterItem {

	/**
	 * The row's id, which the list reports as the item id.
	 */
	public int id;
	public String icon;
	public String title;
	public String value;
	public String arrowIcon;
	public boolean showBadge;

	/**
	 * Icon size in px; 0 keeps the default.
	 */
	public int iconWidth;
	public int iconHeight;

	public UserCenterItem() {
	}

	public UserCenterItem(int id, String icon, String title, String value, String arrowIcon) {
		// Delegates to the full constructor with no badge and 0 for both icon sizes, so the
		// default size is used.
		this(id, icon, title, value, arrowIcon, false, 0, 0);
	}

	public UserCenterItem(int id, String icon, String title, String value, String arrowIcon,
			boolean showBadge, int iconWidth, int iconHeight) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.value = value;
		this.arrowIcon = arrowIcon;
		this.showBadge = showBadge;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}
}
