/*
 * The constructor ignores its owner and run has no body, so cardPay has no effect.
 */
package com.c3733.sdk.core.pay;

final class CardPayTask implements Runnable {
	
	CardPayTask(JavaScriptInterface owner) {
	}
	
	@Override
	public void run() {
	}
}
