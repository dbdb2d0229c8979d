/*
 * Dismisses a LoginManager's account dialog on any broadcast it receives. It is registered only
 * for the close-login action, so it makes no action check of its own.
 */
package com.c3733.sdk.core.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听关闭登录界面广播
 */
final class LoginStateReceiver extends BroadcastReceiver {

	private LoginManager owner;

	LoginStateReceiver(LoginManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.dismissAccountDialog();
	}

}
