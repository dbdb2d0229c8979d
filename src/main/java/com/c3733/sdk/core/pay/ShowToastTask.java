/*
 * Shows the page's message as a toast from the handler's thread. The owner argument is not kept.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.util.ToastUtil;

final class ShowToastTask implements Runnable {
    private final String message;
	
	ShowToastTask(JavaScriptInterface owner, String message) {
        this.message = message;
	}
	
	@Override
	public void run() {
		ToastUtil.show(message);
	}
}
