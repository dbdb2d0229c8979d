package com.c3733.sdk.core.pay;

final class BackTask implements Runnable {
	private JavaScriptInterface owner;
	
	BackTask(JavaScriptInterface que) {
		this.owner = que;
	}
	
	@Override
	public void run() {
		owner.session.goBack();
		owner.webView.destroy();
	}
}
