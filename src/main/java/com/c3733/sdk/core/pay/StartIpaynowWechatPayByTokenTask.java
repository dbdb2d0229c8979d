/*
 * Starts an IpaynowWechatChannel payment from a token supplied by the page, calling payByToken
 * instead of pay. The channel is built from the session's current pay parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.IpaynowWechatChannel;

final class StartIpaynowWechatPayByTokenTask implements Runnable {
	private JavaScriptInterface owner;
	private final String token;

	StartIpaynowWechatPayByTokenTask(JavaScriptInterface owner, String token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	public void run() {
		IpaynowWechatChannel wechat = new IpaynowWechatChannel(owner.session, owner.session.payParams);
		wechat.payByToken(token);
	}
}
