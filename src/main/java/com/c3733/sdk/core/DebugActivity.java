/*
 * SDKActivity delegate that fills the host Activity with DebugServerView and at once shows
 * DebugModeDialog above it.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.dialog.DebugModeDialog;
import com.c3733.sdk.core.ui.DebugServerView;

/**
 * Hosted by SDKActivity: the debug server switch (DebugServerView), which closes it on save, with
 * the debug-mode code prompt (DebugModeDialog) over it.
 */
public final class DebugActivity implements SDKActivity.Delegate {
    private final Activity activity;

    public DebugActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setContentView(new DebugServerView(activity));
        // The dialog is shown after setContentView, so it sits over the server view.
        new DebugModeDialog(activity).showDialog();
    }

    /**
     * This screen starts no request for a result, so results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
