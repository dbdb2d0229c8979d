/*
 * Starts an IpaynowWechatChannel payment. The order id comes only from payParams.order_id, which
 * startIpaynowWechatPayByOrderId sets before posting this task.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.IpaynowWechatChannel;

final class StartIpaynowWechatPayByOrderIdTask implements Runnable {
	private JavaScriptInterface owner;

	StartIpaynowWechatPayByOrderIdTask(JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		IpaynowWechatChannel wechat = new IpaynowWechatChannel(owner.session, owner.session.payParams);
		wechat.pay();
	}
}
