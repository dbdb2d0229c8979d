/*
 * Starts an Alipay payment through a new AlipayChannel built from the session and its current pay
 * parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class StartAlipayTask implements Runnable {
	private JavaScriptInterface owner;
	
	StartAlipayTask(JavaScriptInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AlipayChannel alipay = new AlipayChannel(owner.session, owner.session.payParams);
		alipay.pay();
	}
}
