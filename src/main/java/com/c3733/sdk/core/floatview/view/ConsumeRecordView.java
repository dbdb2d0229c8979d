/*
 * Builds a white page with a header row over a RechargeTabPage, and asks that page to refresh as
 * soon as it is created. The header holds a centred title, a back arrow on the left, a loading
 * indicator on the right and a bottom divider. The page reports its loading state back through
 * this view's showLoading and hideLoading, which start or stop the indicator. The back arrow hands
 * navigation to the FloatContentView given to the constructor.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.pay.ui.RechargeTabPage;
import com.c3733.sdk.core.widget.LoadingIndicator;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class ConsumeRecordView extends ScalableRelativeLayout implements
        LoadStateListener {

    private ImageView arrowButton;
    private RechargeTabPage recordsView;
    private TextView titleText;
    private LoadingIndicator loadingView;

    private FloatContentView owner;

    public ConsumeRecordView(Context context, FloatContentView controller) {
        super(context);

        this.owner = controller;
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(Color.WHITE);

        RelativeLayout headerLayout = new RelativeLayout(context);
        // Header clicks reach onClick but are ignored there, since onClick acts only on the arrow.
        headerLayout.setOnClickListener(this);
        // The id lets the records page be placed under the header with the BELOW rule further
        // down.
        headerLayout.setId(headerLayout.hashCode());
        headerLayout.setBackgroundColor(Color.WHITE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(107)));

        titleText = CoreUtils.createTextView(context, "消费记录", Color.BLACK,
                scaleTo750(36));
        headerLayout.addView(titleText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        arrowButton = CoreUtils.createImageView(context, "arrow_left_black");
        // Padding of 28 across and 34 down inside the 77 by 107 box leaves 21 by 39 design units
        // for the icon, while the whole box stays tappable.
        arrowButton.setPadding(scaleTo750(28), scaleTo750(34),
                scaleTo750(28), scaleTo750(34));
        headerLayout.addView(arrowButton, new RelativeLayout.LayoutParams(
                scaleTo750(77), scaleTo750(107)));

        loadingView = new LoadingIndicator(context);
        loadingView.setColor(0xFFFF6905);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                scaleTo750(107), scaleTo750(107));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerLayout.addView(loadingView, params);

        View separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerLayout.addView(separator, params);

        recordsView = new RechargeTabPage(null, context);
        // refresh immediately.
        recordsView.refresh();
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, headerLayout.getId());
        addView(recordsView, params);
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        // INVISIBLE rather than GONE keeps the indicator's slot in the header.
        loadingView.setVisibility(INVISIBLE);
        loadingView.stop();
    }

    @Override
    protected void bindListeners() {
        arrowButton.setOnClickListener(this);
        // The page reports when loading starts and ends to this view through LoadStateListener.
        recordsView.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == arrowButton) {
            // Navigation back is left to the FloatContentView passed in.
            owner.handleBack();
        }
    }
}
