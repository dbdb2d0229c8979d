/*
 * Reports success with the given message to CoreApi, then closes the pay session rather than
 * finishing it.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;

final class PaySuccessTask implements Runnable {
	private JavaScriptInterface owner;
    private final String message;
	
	PaySuccessTask(JavaScriptInterface owner, String message) {
		this.owner = owner;
        this.message = message;
	}
	
	@Override
	public void run() {
		CoreApi.paySuccess(message);
		owner.session.close();
	}
}
