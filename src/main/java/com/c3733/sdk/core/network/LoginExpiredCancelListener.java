/*
 * Cancel handler for the expired-login prompt: it reports failure code -2 to the callback of the
 * query request that raised the prompt.
 */
package com.c3733.sdk.core.network;

import android.content.DialogInterface;

final class LoginExpiredCancelListener implements DialogInterface.OnClickListener {

	LoginExpiredCancelListener(LoginExpiredPrompt prompt) {
		owner = prompt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.handler.onFailure(-2, "登录失效");
	}

	private LoginExpiredPrompt owner;
}
