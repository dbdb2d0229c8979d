/*
 * Base for the pay channels. A subclass's pay() either calls a server through OrderCallback, which
 * passes the result to onOrder, or calls payWith at once. payWith is final, so every channel
 * reports the provider's answer to the game the same way.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.params.PayParams;

import stubs.pay.PayProvider;

/**
 * A way to pay the order: the channel hands it to its payment provider, whose answer reaches the
 * game before the pay screen closes.
 */
public abstract class PayChannel {
	protected PayHost host;
	protected PayParams payParams;

	public PayChannel(PayHost host, PayParams payParams) {
		this.host = host;
		this.payParams = payParams;
	}

	public abstract void pay();

	/** The order from the channel's server call, when the call succeeded. */
	void onOrder(String order) {
	}

	/** Hands the order to the provider and reports its answer. */
	final void payWith(String provider, String order) {
		int result = PayProvider.pay(provider, order);
		if (result == PayProvider.PAID) {
			CoreApi.paySuccess("支付成功");
		} else if (result == PayProvider.CANCELLED) {
			CoreApi.payCancel();
		} else {
			CoreApi.payError("支付失败");
		}
		// finish(false) because the outcome was already reported above; true would send payCancel
		// a second time.
		host.finish(false);
	}
}
