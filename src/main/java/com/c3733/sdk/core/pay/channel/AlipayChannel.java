/*
 * Gets a signed order string for payParams from the server, or takes one straight from the page.
 * Either way it reaches the "alipay" provider through payWith.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.params.PayParams;

/**
 * Alipay: the signed order string comes from /sdk/alipay/alipay.php, or from the page.
 */
public final class AlipayChannel extends PayChannel {

	public AlipayChannel(PayHost host, PayParams payParams) {
		super(host, payParams);
	}

	@Override
	public void pay() {
		SdkApi.submitAlipay(payParams, new OrderCallback(this, "order_info"));
	}

	public void payByOrderId(String orderId) {
		// Overwrites order_id in the shared PayParams, so the host sees the new id too.
		payParams.order_id = orderId;
		pay();
	}

	public void payByOrderInfo(String orderInfo) {
		payWith("alipay", orderInfo);
	}

	@Override
	void onOrder(String orderInfo) {
		payByOrderInfo(orderInfo);
	}
}
