/*
 * Unchecks DebugServerView's SDK custom button on every change of the SDK preset group, including
 * the -1 change that clearCheck fires, so only one choice stays selected.
 */
package com.c3733.sdk.core.ui;

import android.widget.RadioGroup;

final class SdkGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    private DebugServerView owner;

    SdkGroupCheckListener(DebugServerView debugServerView) {
        this.owner = debugServerView;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.owner.sdkCustomButton.setChecked(false);
    }
}
