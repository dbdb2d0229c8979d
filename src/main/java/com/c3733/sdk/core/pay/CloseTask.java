/*
 * Closes the pay session; it is posted by the page's close() call.
 */
package com.c3733.sdk.core.pay;

final class CloseTask implements Runnable {
	private JavaScriptInterface owner;
	
	CloseTask(JavaScriptInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.session.close();
	}
}
