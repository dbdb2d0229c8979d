package com.c3733.sdk.core.dialog;

/**
 * Called after DeleteAccountDialog has closed itself on confirm.
 */
public interface ConfirmListener {
	public void onConfirm();
}
