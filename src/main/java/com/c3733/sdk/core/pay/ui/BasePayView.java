/*
 * Base of the pages PayHost stacks. A subclass sets its title and menu items, then PayHost calls
 * init to turn the items into a MenuPopup on the host's menu button. hasMenu reports whether init
 * built that popup, and PayHost shows or hides the button from it.
 */
package com.c3733.sdk.core.pay.ui;

import android.content.Context;

import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.ui.MenuItem;
import com.c3733.sdk.core.ui.MenuItemListener;
import com.c3733.sdk.core.ui.MenuPopup;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the pay screen, under the host's title bar with its title and menu. The hooks run in
 * the constructor, before host is set; a page shown elsewhere has no host.
 */
public abstract class BasePayView extends ScalableRelativeLayout {
	protected PayHost host;
	private String title;
	/**
	 * Raw list of MenuItem, collected before init and cast back to MenuItem there.
	 */
	private List menuItems;
	private MenuPopup menu;

	public BasePayView(PayHost host, Context context) {
		super(context);
		this.host = host;
	}

	/** Builds the page's menu on the host's menu button; called once host is set. */
	public void init() {
		// With no items, or after hideMenu, menu stays null and hasMenu is false.
		if (menuItems != null) {
			menu = new MenuPopup(host.menuButton);
			for (Object item : menuItems) {
				menu.addItem((MenuItem) item);
			}
			// A page that implements MenuItemListener gets its own item clicks; otherwise the
			// popup has no listener.
			if (this instanceof MenuItemListener) {
				menu.setItemListener((MenuItemListener) this);
			}
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The page has no menu. */
	protected void hideMenu() {
		// Only affects a later init; a menu already built stays.
		menuItems = null;
	}

	/** Adds an item to the page's menu. */
	@SuppressWarnings("unchecked")
	protected void addMenuItem(MenuItem item) {
		if (menuItems == null) {
			menuItems = new ArrayList();
		}
		menuItems.add(item);
	}

	public boolean hasMenu() {
		return menu != null;
	}

	public void showMenu() {
		// Requires hasMenu to be true; PayHost calls it only from the menu button, which is hidden
		// otherwise.
		menu.show();
	}

	/** True when the page handled the back key itself. */
	public boolean isBackHandled() {
		return false;
	}
}
