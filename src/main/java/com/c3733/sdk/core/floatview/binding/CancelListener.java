/*
 * Negative button of the unbind prompt. It only closes that prompt and leaves the phone dialog
 * open.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	CancelListener(PhoneBindView phoneView) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
