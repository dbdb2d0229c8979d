/*
 * Called with the tapped account just before the drop-down is dismissed.
 */
package com.c3733.sdk.core.ui;

import com.c3733.sdk.core.model.AccountInfo;

/** 选择帐号监听器 */
public interface SelectListener {

	void onSelect(AccountInfo info);
}
