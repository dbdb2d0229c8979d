/*
 * Click handler for DebugServerView's SDK custom button: it clears the preset group first, because
 * that fires SdkGroupCheckListener and unchecks custom, then checks custom.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class SdkCustomClickListener implements View.OnClickListener {
    private DebugServerView owner;

    SdkCustomClickListener(DebugServerView debugServerView) {
        this.owner = debugServerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.sdkGroup.clearCheck();
        this.owner.sdkCustomButton.setChecked(true);
    }
}
