/*
 * Click handler for the get-code button. It delegates to PhoneBindView.requestCode, which checks
 * the number and sends the SMS.
 */
package com.c3733.sdk.core.floatview.binding;

import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {

	private PhoneBindView phoneView;

	GetCodeClickListener(PhoneBindView phoneView) {
		this.phoneView = phoneView;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindView.requestCode(phoneView);
	}
}
