/*
 * Forwards each countdown tick to the UI by posting a CountdownTask on codeButton with a 300 ms
 * delay.
 */
package com.c3733.sdk.core.floatview.binding;

final class PhoneCountdownListener implements com.c3733.sdk.core.timing.CountdownListener {
	final PhoneBindView phoneView;

	PhoneCountdownListener(PhoneBindView phoneView) {
		this.phoneView = phoneView;
	}

	@Override
	public final void onCountdown(int sec) {
		phoneView.codeButton.postDelayed(new CountdownTask(this, sec), 300);
	}
}
