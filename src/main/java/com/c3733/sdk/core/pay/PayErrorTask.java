/*
 * Passes the page's error message to CoreApi, then finishes the session with false rather than
 * closing it.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;

final class PayErrorTask implements Runnable {
	private JavaScriptInterface owner;
    private final String message;
	
	PayErrorTask(JavaScriptInterface owner, String message) {
		this.owner = owner;
        this.message = message;
	}
	
	@Override
	public void run() {
		CoreApi.payError(message);
		owner.session.finish(false);
	}
}
