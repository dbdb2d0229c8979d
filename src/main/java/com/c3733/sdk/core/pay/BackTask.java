/*
 * Moves the pay session back first, then destroys the bridge's WebView.
 */
package com.c3733.sdk.core.pay;

final class BackTask implements Runnable {
	private JavaScriptInterface owner;
	
	BackTask(JavaScriptInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.session.goBack();
		owner.webView.destroy();
	}
}
