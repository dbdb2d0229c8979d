/*
 * Called by AccountDropdown.remove after the account has left the store and list.
 */
package com.c3733.sdk.core.ui;

import android.widget.PopupWindow;

import com.c3733.sdk.core.model.AccountInfo;

/** 删除帐号监听器 */
public interface DeleteListener {

	void onDelete(PopupWindow popupWindow, AccountInfo info);
}
