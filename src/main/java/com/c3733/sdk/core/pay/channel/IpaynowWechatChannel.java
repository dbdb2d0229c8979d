/*
 * Follows the same path as AlipayChannel, but reads "pay_token" from the server and pays through
 * the "ipaynow" provider. payByToken skips the server call when the page already holds a token.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.params.PayParams;

/**
 * WeChat through the Ipaynow plugin: its pay token comes from /sdk/nowpay/nowpay.php, or from the
 * page.
 */
public final class IpaynowWechatChannel extends PayChannel {

	public IpaynowWechatChannel(PayHost host, PayParams payParams) {
		super(host, payParams);
	}

	@Override
	public void pay() {
		SdkApi.submitNowPay(payParams, new OrderCallback(this, "pay_token"));
	}

	public void payByToken(String token) {
		payWith("ipaynow", token);
	}

	@Override
	void onOrder(String token) {
		payByToken(token);
	}
}
