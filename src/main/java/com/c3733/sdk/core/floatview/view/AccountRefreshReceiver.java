/*
 * Holds a FloatContentView and calls its refreshList on every broadcast it gets; the intent is not
 * read, so which broadcasts arrive depends only on where it is registered.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the home panel when a personal-center dialog has changed the account.
 */
final class AccountRefreshReceiver extends BroadcastReceiver {

	private FloatContentView owner;

	AccountRefreshReceiver(FloatContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refreshList();
	}
}
