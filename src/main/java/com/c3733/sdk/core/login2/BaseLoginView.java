/*
 * Sets up every login page the same way. beforeInit paints the grey panel and sets the padding. It
 * also places the title view inside the top padding. Pages then set their title and add their own
 * views, and showToast is their single way to report an input error.
 */
package com.c3733.sdk.core.login2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * A page of the login dialog: a grey panel with its title on top, stacked by the dialog shell.
 * The page's own views go below the title, inside the padding.
 */
public abstract class BaseLoginView extends ScalableRelativeLayout {
    /** The dialog shell; set once the page's views are built. */
    protected LoginView owner;
    /**
     * Created in beforeInit, so setTitle works only after that has run.
     */
    private TextView titleView;

    public BaseLoginView(LoginView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * The title sits in the top padding, so the page's views laid out from the top start below it.
     */
    @Override
    protected void beforeInit(Context context) {
        setBackgroundDrawable(CoreUtils.roundedDrawable(0xFFF5F5F5, scaleTo750(10)));
        // The 100-unit top padding is the title's row: page views start at the padding edge, below
        // the title.
        setPadding(scaleTo750(40), scaleTo750(100), scaleTo750(40), scaleTo750(40));
        // Without this, the title drawn in the padding area would be clipped away.
        setClipToPadding(false);
        titleView = CoreUtils.createTextView(context, "", 0xFF333333, scaleTo750(34));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(100));
        // A negative margin equal to the padding pulls the title up out of the content area into
        // the padding.
        params.topMargin = -scaleTo750(100);
        addView(titleView, params);
    }

    protected final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Fills the page's views once it is built and titled; a page with more to show overrides it.
     */
    protected void refreshData() {
    }

    /** Shakes the dialog and shows a non-empty message. */
    public final void showToast(String msg) {
        // The shake happens even for an empty message, so a failure is always visible.
        CoreUtils.shakeView(this);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }
}
