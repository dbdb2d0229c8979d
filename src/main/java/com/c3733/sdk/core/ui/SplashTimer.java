/*
 * Posted by SplashView.show; when run, it dismisses the splash dialog and then calls the dismiss
 * listener if one is set.
 */
package com.c3733.sdk.core.ui;

final class SplashTimer implements Runnable {
    private SplashView owner;

    SplashTimer(SplashView splashView) {
        this.owner = splashView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.presenter.dismiss();
        if (this.owner.dismissListener != null) {
            this.owner.dismissListener.onDismiss();
        }
    }
}
