/*
 * Click listener that flips an AgreementCheckView's selected state, which is its checked state, on
 * each tap, so the state-list box switches images.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
    private AgreementCheckView textView;

    CheckToggleListener(AgreementCheckView agreementCheckView) {
        this.textView = agreementCheckView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.textView.setSelected(!this.textView.isSelected());
    }
}
