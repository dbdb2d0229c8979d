/*
 * Bridges a channel's SdkApi call to PayChannel.onOrder. The key names the response field that
 * channel needs, such as "order_info" or "pay_token". Failures never reach the game.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * A channel's server call: the value under key goes to the channel; a failure is shown and the
 * page stays, so another way can be chosen.
 */
final class OrderCallback extends HttpCallback {
	private PayChannel channel;
	private final String key;

	OrderCallback(PayChannel channel, String key) {
		this.channel = channel;
		this.key = key;
	}

	@Override
	public void onResponse(ApiResponse rep) {
		if (rep.isSuccess()) {
			channel.onOrder(rep.getStringValue(key));
		} else {
			ToastUtil.show(rep.getMsg());
		}
	}

	@Override
	public void onError(int code, String err) {
		// The network error text is not shown; a fixed message is shown instead.
		ToastUtil.show("请求失败");
	}
}
