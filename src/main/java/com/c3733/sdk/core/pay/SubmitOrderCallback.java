/*
 * Ends the request started in PayHost.pay. On success the host's shared payParams are updated
 * before openRechargePage, so the recharge page sees the new order. A server refusal or network
 * error reports payError and the pay screen is never shown.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

/**
 * The order from /sdk/pay.php: its id and pay token go into the pay params and the recharge page
 * opens; a failure reaches the game as payError.
 */
final class SubmitOrderCallback extends HttpCallback {
	private PayHost host;

	SubmitOrderCallback(PayHost host) {
		this.host = host;
	}

	@Override
	public void onResponse(ApiResponse rep) {
		if (rep.isSuccess()) {
			host.payParams.order_id = rep.getStringValue("order_id");
			host.payParams.pay_token = rep.getStringValue("a");
			host.openRechargePage();
		} else {
			CoreApi.payError(rep.getMsg());
		}
	}

	@Override
	public void onError(int code, String err) {
		CoreApi.payError(err);
	}
}
