/*
 * A Runnable posted by startAlipayByOrderInfo. It starts an Alipay payment from an order-info
 * string through a new AlipayChannel built from the session's pay parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class AlipayByOrderInfoTask implements Runnable {
	private JavaScriptInterface owner;
    private final String orderInfo;
	
	AlipayByOrderInfoTask(JavaScriptInterface owner, String orderInfo) {
		this.owner = owner;
        this.orderInfo = orderInfo;
	}
	
	@Override
	public void run() {
		new AlipayChannel(owner.session, owner.session.payParams).payByOrderInfo(orderInfo);
	}
}
