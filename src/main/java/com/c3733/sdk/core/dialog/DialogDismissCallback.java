/*
 * Callback that BaseDialog.onDismiss() calls after its dialog closes.
 */
package com.c3733.sdk.core.dialog;

/**
 * 对话框关闭回调
 */

public interface DialogDismissCallback {

	void onDismissed();
}
