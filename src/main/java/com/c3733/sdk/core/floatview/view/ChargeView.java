/*
 * Shows a panel with a white header over a WebView; the header holds a title, a close button and
 * two tabs, and the WebView loads either the platform-coin page or the gold-coin page. initViews
 * builds all child views, the constructor then registers the JavaScript bridge and loads the first
 * page, and bindListeners wires the clicks and the two web clients. rechargeSelected records which
 * tab is active, so a click on the active tab reloads nothing, and a small indicator bar slides
 * between the tabs. Closing goes back through the FloatContentView controller, and release
 * destroys the WebView and drops the controller.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.widget.Releasable;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public final class ChargeView extends ScalableRelativeLayout implements Releasable {

    // Package-private so ChargeWebChromeClient can show, hide and advance it while pages load.
    ProgressBar progressBar;
    private TextView titleText, rechargeTab, mallTab;
    private ImageView closeButton;
    private WebView webView;
    private View indicator;
    private FloatContentView controller;
    // True while the recharge tab is active; the constructor sets it to match the first page it
    // loads.
    private boolean rechargeSelected;

    public ChargeView(Context context, FloatContentView controller) {
        super(context);
        this.controller = controller;
        // webView must already exist here, so initViews has to have run by this point; page
        // scripts reach the bridge under the name BOX.
        webView.addJavascriptInterface(new ChargePTBJsInterface(this), "BOX");
        webView.loadUrl(ApiResponse.getPlatCoinUrl());
        rechargeSelected = true;
    }

    // Does nothing once release has cleared controller.
    public final void dismiss() {
        if (controller != null) {
            controller.handleBack();
        }
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout topView = new RelativeLayout(context);
        topView.setClickable(true);
        // The header gets an id from its hash code so the WebView and the progress bar can be
        // placed BELOW it.
        topView.setId(topView.hashCode());
        topView.setBackgroundColor(Color.WHITE);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(190)));

        titleText = CoreUtils.createTextView(context, "平台币充值", Color.BLACK, scaleTo750(36));
        titleText.setClickable(true);
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(107));
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topView.addView(titleText, lps);

        closeButton = CoreUtils.createImageView(context, "close");
        closeButton.setPadding(scaleTo750(40), scaleTo750(40), scaleTo750(40), scaleTo750(40));
        topView.addView(closeButton, new LayoutParams(scaleTo750(103), scaleTo750(103)));

        rechargeTab = CoreUtils.createTextView(context, "平台币充值", Color.BLACK, scaleTo750(32));
        // Each tab is half of the scaled 649-unit width; mallTab is pinned to the right edge and
        // rechargeTab stays at the left.
        lps = new LayoutParams(scaleTo750(649) / 2, scaleTo750(80));
        lps.topMargin = scaleTo750(107);
        topView.addView(rechargeTab, lps);

        mallTab = CoreUtils.createTextView(context, "金币商城", Color.BLACK, scaleTo750(32));
        lps = new LayoutParams(scaleTo750(649) / 2, scaleTo750(80));
        lps.topMargin = scaleTo750(107);
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topView.addView(mallTab, lps);

        indicator = new LinearLayout(context);
        // Padding of a sixth of the width on each side of a half-width container leaves the
        // colored bar as the middle third under a tab: for a 649-pixel width the container is 324
        // wide, padding is 108 per side and the bar is 108.
        indicator.setPadding(scaleTo750(649) / 6, 0, scaleTo750(649) / 6, 0);
        lps = new LayoutParams(scaleTo750(649) / 2, scaleTo750(8));
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.bottomMargin = scaleTo750(1);
        topView.addView(indicator, lps);
        View view = new View(context);
        view.setBackgroundDrawable(CoreUtils.roundedDrawable(0xFFFFAF00, scaleTo750(2)));
        ((LinearLayout) indicator).addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View split = new View(context);
        split.setBackgroundColor(0xFFe5e5e5);
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topView.addView(split, lps);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.BELOW, topView.getId());
        addView(webView, lps);

        // The progress bar overlays the top edge of the WebView because both are placed directly
        // below the header.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable bgdrawable = CoreUtils.createRectDrawable(Color.WHITE);
        Drawable prdrawable = CoreUtils.createRectDrawable(0xFFFF6905);
        ClipDrawable clipDrawable = new ClipDrawable(prdrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgdrawable, clipDrawable});
        // These layer ids tell ProgressBar which layer is the track and which one is clipped to
        // the current progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(5));
        lps.addRule(RelativeLayout.BELOW, topView.getId());
        addView(progressBar, lps);
    }

    @Override
    public final void release() {
        // After this, webView and controller are null, so the panel must not be clicked or
        // reloaded again.
        webView.destroy();
        webView = null;
        controller = null;
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void bindListeners() {
        closeButton.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
        mallTab.setOnClickListener(this);
        webView.setWebViewClient(new ChargeWebViewClient(this));
        webView.setWebChromeClient(new ChargeWebChromeClient(this));
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            controller.handleBack();
        } else if (v == rechargeTab) {
            if (!rechargeSelected) {
                rechargeSelected = true;
                String url = ApiResponse.getPlatCoinUrl();
                Logger.debug(url);
                webView.loadUrl(url);
                // The indicator moves by 324 scaled units, half of 649 rounded down, so it lands
                // under the other tab; fillAfter keeps it there after the 150 ms run.
                Animation slideIn = CoreUtils.slideOutAnimation(scaleTo750(324));
                slideIn.setDuration(150);
                slideIn.setFillAfter(true);
                indicator.startAnimation(slideIn);
            }
        } else if (v == mallTab) {
            if (rechargeSelected) {
                rechargeSelected = false;
                String url = ApiResponse.getGoldCoinUrl();
                Logger.debug(url);
                webView.loadUrl(url);
                Animation slideIn = CoreUtils.slideAnimation(scaleTo750(324));
                slideIn.setFillAfter(true);
                slideIn.setDuration(150);
                indicator.startAnimation(slideIn);
            }
        }
    }
}
