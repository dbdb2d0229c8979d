/*
 * Plain holder for one tab's id, label, normal and selected icon names, and optional icon size.
 */
package com.c3733.sdk.core.model;

/**
 * A tab of the float panel's tab bar: its id, label and icons.
 */
public final class MenuItemInfo {

	public int id;

	public String label;

	public String iconName;

	public String selectedIconName;

	/**
	 * Icon size in px; 0 keeps the default.
	 */
	public int iconWidth;

	/**
	 * Read together with iconWidth; the short constructor sets both to 0.
	 */
	public int iconHeight;

	public MenuItemInfo(int id, String label, String iconName, String selectedIconName) {
		// Passes 0 for both sizes.
		this(id, label, iconName, selectedIconName, 0, 0);
	}

	public MenuItemInfo(int id, String label, String iconName, String selectedIconName, int iconWidth, int iconHeight) {
		this.id = id;
		this.label = label;
		this.iconName = iconName;
		this.selectedIconName = selectedIconName;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}
}
