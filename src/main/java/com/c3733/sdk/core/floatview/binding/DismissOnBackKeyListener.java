/*
 * Dismisses a dialog on the back key's down event and returns false, so the key event is not
 * consumed and the dialog still gets it.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回消失。
 *
 */
final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {

	DismissOnBackKeyListener(RebateDialogView dialogView) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.dismiss();
		}
		return false;
	}

}
