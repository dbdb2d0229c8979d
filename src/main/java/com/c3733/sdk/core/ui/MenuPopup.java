/*
 * Pops up a fixed-size list of MenuItem entries beside an anchor view and reports the chosen
 * item's code. Items are added one at a time with addItem, which refreshes the adapter that shares
 * the same list. A click dismisses the window before MenuItemListener is called with the item's
 * code.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.MenuAdapter;
import com.c3733.sdk.core.util.ResourceUtils;

/** 弹出菜单 */
public final class MenuPopup extends PopupWindow implements AdapterView.OnItemClickListener {
	
	private List items; // Item列表
	private View anchor; // 锚点View，即用户点击的View
	
	private ListView listView;
	
	private MenuAdapter adapter;
	
	private MenuItemListener itemListener; // 条目监听器
	
	private int popupWidth;
	
	public MenuPopup(View anchor) {
		
		items = new ArrayList();
		
		this.anchor = anchor;
		
		// Kept in a field because show needs it to compute the horizontal offset.
		popupWidth = CoreUtils.scaleToPx(170);
		
		Context context = anchor.getContext();
		
		listView = new ListView(context);
		listView.setPadding(0, CoreUtils.scaleToPx(16), 0, 0);
		listView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_pay_popmenu"));
		listView.setDivider(CoreUtils.createRectDrawable(0xeeffffff));
		listView.setCacheColorHint(0x00000000);
		
	    StateListDrawable selector = new StateListDrawable();
	    selector.addState(new int[] {android.R.attr.state_pressed}, CoreUtils.roundedDrawable(0x55ff6905, CoreUtils.dpToPx(3)));
	    selector.addState(new int[] {}, CoreUtils.roundedDrawable(0x00000000, 0));
	    listView.setSelector(selector);
		
		adapter = new MenuAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		setContentView(listView);
		setWidth(popupWidth);
		// Height is fixed at 136 scaled units whatever the item count.
		setHeight(CoreUtils.scaleToPx(136));
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	public final void show() {
		// Shifts the popup left by about two thirds of its width: with a 170-pixel popup, w = 56
		// and x = −114, so the popup spans from 114 pixels left of the anchor to 56 pixels into
		// it.
		int w = (popupWidth / 3);
		int x = -popupWidth + w;
		showAsDropDown(anchor, x, 0);
	}
	
	public final void addItem(MenuItem item) {
		
		// Null items are ignored so the adapter never sees a null entry.
		if (item != null) {
			items.add(item);
			adapter.notifyDataSetChanged();
		}
	}
	
	public final void setItemListener(MenuItemListener listener) {
		itemListener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		dismiss();
		
		if (itemListener != null)
			itemListener.onItemSelected(((MenuItem)items.get(position)).code);
	}
}
