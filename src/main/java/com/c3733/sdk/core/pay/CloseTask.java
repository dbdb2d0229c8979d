package com.c3733.sdk.core.pay;

final class CloseTask implements Runnable {
	private JavaScriptInterface owner;
	
	CloseTask(JavaScriptInterface que) {
		this.owner = que;
	}
	
	@Override
	public void run() {
		owner.session.close();
	}
}
