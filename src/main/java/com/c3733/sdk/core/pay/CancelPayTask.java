/*
 * Reports the cancellation to CoreApi, then finishes the pay session with false.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;

final class CancelPayTask implements Runnable {
	private JavaScriptInterface owner;
	
	CancelPayTask(JavaScriptInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		CoreApi.payCancel();
		owner.session.finish(false);
	}
}
