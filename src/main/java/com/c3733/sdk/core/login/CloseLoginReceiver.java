/*
 * Closes a LoginView's dialog when the close-login broadcast arrives; LoginView registers it on
 * attach and CloseLoginTask unregisters it shortly after detach.
 */
package com.c3733.sdk.core.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收关闭登录界面广播
 */
final class CloseLoginReceiver extends BroadcastReceiver {

	private LoginView owner;

	CloseLoginReceiver(LoginView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked here as well as by the registered filter, so any other action
		// reaching this receiver is ignored.
		if ("action.3733sdk.close_login".equals(intent.getAction())) {
			owner.hideDialog();
		}
	}

}
