package com.c3733.sdk.core.pay;

final class CardPayTask implements Runnable {
	
	CardPayTask(JavaScriptInterface que) {
	}
	
	@Override
	public void run() {
	}
}
