/*
 * Pays at once with no server call. pay_params is passed as it stands to the "wechat" provider
 * through payWith, so it must be set before pay().
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.params.PayParams;

/**
 * WeChat pay: the page's parameters (pay_params) go to the WeChat app.
 */
public final class WechatChannel extends PayChannel {

	public WechatChannel(PayHost host, PayParams payParams) {
		super(host, payParams);
	}

	@Override
	public void pay() {
		payWith("wechat", payParams.pay_params);
	}
}
