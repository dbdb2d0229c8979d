/*
 * Shows a white splash with a logo inside a DialogWrapper, closes it on a timer, and then notifies
 * an optional SplashListener. The logo size is chosen once, in the constructor, from the screen's
 * orientation.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.DialogWrapper;

@SuppressLint("ResourceAsColor")
public final class SplashView {

    /**
     * SplashTimer reads this only when it fires, so a listener set at any time before then is
     * still called.
     */
    SplashListener dismissListener;

    DialogWrapper presenter;
    private RelativeLayout container;
    private ImageView logoView;

    public SplashView(Context context) {
        this.presenter = new DialogWrapper(context, false);
        this.container = new RelativeLayout(context);
        this.container.setBackgroundColor(Color.WHITE);
        this.logoView = CoreUtils.createImageView(context, "splash_logo");
        Resources res = Resources.getSystem();
        // Uses the system display metrics, not the context's, and treats width below height as
        // portrait. For example, 1080x1920 picks 554x161 scaled units and 1920x1080 picks 775x225.
        boolean vertical = res.getDisplayMetrics().widthPixels < res.getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CoreUtils.scaleToPx(vertical ? 554 : 775), CoreUtils.scaleToPx(vertical ? 161 : 225));
        // Centers the logo, ignoring margins; in portrait a translation then lifts it 100
        // scaled units above center.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (vertical) {
            this.logoView.setTranslationY(-CoreUtils.scaleToPx(100));
        }
        this.container.addView(this.logoView, params);
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public final SplashView setDismissListener(SplashListener l) {
        this.dismissListener = l;
        return this;
    }

    public final void show() {
        this.presenter.show(this.container);
        // the splash closes itself after three seconds
        this.container.postDelayed(new SplashTimer(this), 3000);
    }
}
