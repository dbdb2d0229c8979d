/*
 * Handles confirming the expired-login prompt. It broadcasts the close-login and "c_f_c" intents,
 * turns off auto_login in the sdk_config preferences, dismisses the dialog and schedules
 * DelayedLogoutTask on the main looper.
 */
package com.c3733.sdk.core.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

final class LoginExpiredConfirmListener implements android.content.DialogInterface.OnClickListener {

	LoginExpiredConfirmListener(LoginExpiredPrompt prompt) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("c_f_c"));
		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);
		// The logout runs 500 ms later on the main thread, after this handler has sent the
		// broadcasts and dismissed the dialog, rather than inside the click itself.
		new Handler(Looper.getMainLooper()).postDelayed(new DelayedLogoutTask(this), 500L);
		dialog.dismiss();
	}
}
