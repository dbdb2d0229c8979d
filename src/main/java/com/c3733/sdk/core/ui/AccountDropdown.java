/*
 * Shows the saved accounts as a drop-down list under an anchor view, lets the user pick or delete
 * one, and reports both through listeners. The constructor loads the accounts from AccountStore,
 * sizes the window and builds a ListView backed by AccountAdapter, which is handed this popup so
 * its rows can read selected and call remove. Clicking a row calls SelectListener and then
 * dismisses. remove updates the store, the list and the height, then calls DeleteListener. The
 * window's own dismiss callback is routed through this class to the listener stored by
 * setOnDismissListener.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.AccountAdapter;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.util.AccountStore;

/** 账号下拉菜单  */
public final class AccountDropdown extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	
	/**
	 * Name of the highlighted account; rows compare it with each account name when bound, so
	 * change it through setSelected to refresh them.
	 */
	public String selected;

	private Context context;
	
	private List items;
	
	private View anchor;
	private ListView listView;
	
	private AccountAdapter adapter;
	
	private SelectListener selectListener;
	
	private DeleteListener deleteListener;
	
	private OnDismissListener dismissListener;
	
	/** @param anchor 弹窗依附的View */
	public AccountDropdown(View anchor) {
		
		this.anchor = anchor;
		context = this.anchor.getContext();
		
		// Width is read from the anchor at construction, so the anchor must already be laid out or
		// the width will be zero.
		setWidth(this.anchor.getWidth());
		setFocusable(true);
		setOutsideTouchable(true);
		// Registers this object with the base class directly, because the overridden
		// setOnDismissListener only stores the outer listener.
		super.setOnDismissListener(this);
		
		items = AccountStore.loadAccounts();
		
		updateHeight();
		
		listView = new ListView(context);
		listView.setBackgroundDrawable(CoreUtils.strokedCornerDrawable(0xeeffffff, 0, 0, CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(1), Color.LTGRAY));
		
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] {android.R.attr.state_pressed}, CoreUtils.roundedDrawable(0x55ff6905, CoreUtils.scaleToPx(10)));
		selector.addState(new int[] {}, CoreUtils.roundedDrawable(0x00000000, 0));
		listView.setSelector(selector);
		
		listView.setDividerHeight(0); // 条目之间无分割线
		listView.setCacheColorHint(0x00000000);
		setContentView(listView);
		
		adapter = new AccountAdapter(context, this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Shows at most three rows of 90 scaled units: 2 accounts give 2×90, 5 accounts give 3×90 and
	 * the list scrolls; a null or empty list falls back to wrap-content.
	 */
	private void updateHeight() {
		
		if ((items == null) || items.isEmpty())
			setHeight(LayoutParams.WRAP_CONTENT);
		else {
			
			if (items.size() > 3)
				setHeight(CoreUtils.scaleToPx(90) * 3);
			else
				setHeight(items.size() * CoreUtils.scaleToPx(90));
		}
	}
	
	public final void show() {
		
		// The -1 offset makes the list overlap the anchor's bottom edge by one scaled unit.
		showAsDropDown(anchor, 0, -CoreUtils.scaleToPx(1)); // 紧接在锚点下面
	}
	
	public final void setSelectListener(SelectListener listener) {
		selectListener = listener;
	}
	
	public final void setDeleteListener(DeleteListener listener) {
		deleteListener = listener;
	}
	
	/** 删除 */
	public final void remove(AccountInfo info) {
		
		// Order matters: the store is updated first, then the shared list the adapter reads, then
		// the window is resized to the new row count, and only then do listeners hear of it.
		AccountStore.removeAccount(info);
		
		items.remove(info); // 删除列表项
		adapter.notifyDataSetChanged();
		
		updateHeight();
		update(getWidth(), getHeight()); // 刷新弹窗
		
		if (deleteListener != null) // 回调监听器
			deleteListener.onDelete(this, info);
	}
	
	public final void setSelected(String name) {
    	selected = name;
    	adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onDismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}
	
	@Override
	public final void setOnDismissListener(OnDismissListener l) {
		dismissListener = l;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// The guard skips the callback when there are no accounts; the popup is dismissed in every
		// case.
		if ((items != null) && !items.isEmpty())
			if (selectListener != null)
				selectListener.onSelect((AccountInfo)items.get(position));
		dismiss();
	}
}
