/*
 * Passes the delete dialog's confirmation back to the popup, removing the row's bound account
 * through AccountDropdown.remove.
 */
package com.c3733.sdk.core.ui;

import com.c3733.sdk.core.dialog.ConfirmListener;

final class DeleteCallback implements ConfirmListener {
	
	private AccountItemView owner;
	
	DeleteCallback(AccountItemView itemView) {
		owner = itemView;
	}
	
	@Override
	public final void onConfirm() {
		owner.popup.remove(owner.item); // 从下拉菜单中删除该帐号
	}
}
