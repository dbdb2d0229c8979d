/*
 * Positive button of the relogin dialog. It broadcasts "c_f_c" locally, stores auto_login as false
 * in sdk_config and closes the dialog at once. It also schedules DelayedLogoutRunnable on the main
 * looper to run 500 ms later, which logs out and broadcasts "action.logout".
 */
package com.c3733.sdk.core.floatview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

final class ReloginConfirmListener implements DialogInterface.OnClickListener {

    ReloginConfirmListener(ReloginPrompt owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("c_f_c"));
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(),
                "sdk_config", "auto_login", false);
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedLogoutRunnable(this), 500);
        dialog.dismiss();
    }
}
