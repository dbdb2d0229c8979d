/*
 * A Runnable posted by startAlipayByOrderId. It starts an Alipay payment for one order id through
 * a new AlipayChannel built from the session's current pay parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class AlipayByOrderIdTask implements Runnable {
	private JavaScriptInterface owner;
    private final String orderId;
	
	AlipayByOrderIdTask(JavaScriptInterface owner, String orderId) {
		this.owner = owner;
        this.orderId = orderId;
	}
	
	@Override
	public void run() {
		new AlipayChannel(owner.session, owner.session.payParams).payByOrderId(orderId);
	}
}
