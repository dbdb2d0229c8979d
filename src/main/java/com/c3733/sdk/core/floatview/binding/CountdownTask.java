/*
 * Redraws the get-code button for one countdown tick posted by PhoneCountdownListener.
 */
package com.c3733.sdk.core.floatview.binding;

final class CountdownTask implements Runnable {
	private PhoneCountdownListener listener;
	private final int secondsLeft;

	CountdownTask(PhoneCountdownListener listener, int secondsLeft) {
		this.listener = listener;
		this.secondsLeft = secondsLeft;
	}

	@Override
	public final void run() {
		// At zero the button is re-enabled with its plain label. Otherwise it stays disabled and
		// shows the seconds, so 42 gives 获取验证码(42).
		if (secondsLeft == 0) {
			listener.phoneView.codeButton.setTextColor(0xFFFF6905);
			listener.phoneView.codeButton.setEnabled(true);
			listener.phoneView.codeButton.setText("获取验证码");
		} else {
			listener.phoneView.codeButton.setTextColor(0xFF767575);
			listener.phoneView.codeButton.setEnabled(false);
			listener.phoneView.codeButton.setText("获取验证码" + "(" + secondsLeft + ")");
		}
	}
}
