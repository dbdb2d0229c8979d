package com.c3733.sdk.core.pay;

final class PaySuccessTask implements Runnable {
	private JavaScriptInterface owner;
	
	PaySuccessTask(JavaScriptInterface que) {
		this.owner = que;
	}
	
	@Override
	public void run() {
		owner.session.close();
	}
}
