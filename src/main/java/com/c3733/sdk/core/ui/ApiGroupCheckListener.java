/*
 * Unchecks DebugServerView's API custom button on every change of the API preset group, including
 * the -1 change that clearCheck fires, so only one choice stays selected.
 */
package com.c3733.sdk.core.ui;

import android.widget.RadioGroup;

final class ApiGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    private DebugServerView owner;

    ApiGroupCheckListener(DebugServerView debugServerView) {
        this.owner = debugServerView;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.owner.apiCustomButton.setChecked(false);
    }
}
