/*
 * Click handler for DebugServerView's API custom button: it clears the preset group first, because
 * that fires ApiGroupCheckListener and unchecks custom, then checks custom.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class ApiCustomClickListener implements View.OnClickListener {
    private DebugServerView owner;

    ApiCustomClickListener(DebugServerView debugServerView) {
        this.owner = debugServerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.apiGroup.clearCheck();
        this.owner.apiCustomButton.setChecked(true);
    }
}
