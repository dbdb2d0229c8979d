/*
 * Hides the shared loading dialog on the handler's thread. The owner argument is not kept.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.util.LoadingDialogUtil;

final class DismissLoadingTask implements Runnable {
	
	DismissLoadingTask(JavaScriptInterface owner) {}
	
	@Override
	public void run() {
		LoadingDialogUtil.dismiss();
	}
}
