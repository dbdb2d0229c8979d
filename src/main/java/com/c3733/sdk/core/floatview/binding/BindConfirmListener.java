/*
 * Positive button of the unbind prompt that PhoneBindView.onConfirm shows. It starts the unbind
 * request with the phone and code captured when the prompt opened, then closes the prompt.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.DialogInterface;

final class BindConfirmListener implements DialogInterface.OnClickListener {
	private PhoneBindView phoneView;
	private final String phone;
	private final String code;


	BindConfirmListener(PhoneBindView phoneView, String phone, String code) {
		this.phoneView = phoneView;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhoneBindView.unbind(phoneView, phone, code);
		dialog.dismiss();
	}

}
