/*
 * Shows a web page in a centred box with a title bar holding back and close buttons, inside a
 * full-screen DialogWrapper. initViews() builds the box and configures the WebView;
 * bindListeners() attaches PageWebViewClient for navigation and ProgressWebChromeClient, which
 * drives progressBar. Callers set the page with loadPostUrl() and then call show(), which loads it
 * as GET or POST. Back (button or key) steps back through the page history and, when none is left,
 * destroys the WebView and dismisses; close does that at once.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 内置网页弹窗
 */
@SuppressLint({"ResourceAsColor", "JavascriptInterface"})
public final class WebPageDialog extends ScalableRelativeLayout implements DialogInterface.OnKeyListener {
    private WebView webView;
    // Package-private so ProgressWebChromeClient can update it directly.
    ProgressBar progressBar;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private RelativeLayout rootLayout;

    private String url;
    // Null means show() loads url with GET; any non-null array, even an empty one, makes it a
    // POST.
    private byte[] postData;
    private DialogWrapper dialog;

    public WebPageDialog(Context context) {
        super(context);
    }

    // Shared by the back button and the back key: one step back in history while there is any, and
    // only then destroy and dismiss.
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            dialog.dismiss();
        }
    }

    public final void show() {
        // Created on first show with cancelable false and this as key listener, so back key events
        // reach onKey() rather than cancelling the dialog.
        if (dialog == null) dialog = new DialogWrapper(getContext(), false, this);
        dialog.show(this);
        // Nothing is loaded when no URL was set or it does not start with "http"; every show()
        // call reloads the page.
        if (!CoreUtils.isEmpty(url) && url.startsWith("http")) {
            Logger.debug("load url", url);
            if (postData == null) webView.loadUrl(url);
            else webView.postUrl(url, postData);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initViews(Context context) {
        // 添加根布局
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);
        // The box is 860 by 680 scaleTo720 units in landscape and 680 by 860 otherwise, so its
        // long side follows the screen's long side.
        LayoutParams layoutParam = new LayoutParams((landscape ? scaleTo720(860) : scaleTo720(680)),
                (landscape ? scaleTo720(680) : scaleTo720(860)));
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootLayout, layoutParam);
        // 添加顶部条
        RelativeLayout titleContainer = new RelativeLayout(context);
        titleContainer.setId(titleContainer.hashCode());
        titleContainer.setBackgroundColor(Color.WHITE);
        LayoutParams containerParam = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(100));
        rootLayout.addView(titleContainer, containerParam);
        // 添加返回按钮
        backButton = CoreUtils.createImageView(context, "arrow_left_black");
        // In a 79-unit square, 29 units of side padding and 20 of vertical padding leave a 21 by
        // 39 image area.
        backButton.setPadding(scaleTo750(29), scaleTo750(20), scaleTo750(29), scaleTo750(20));
        LayoutParams buttonParam = new LayoutParams(scaleTo750(79), scaleTo750(79));
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        titleContainer.addView(backButton, buttonParam);
        // 添加标题
        titleView = CoreUtils.createTextView(context, "充值中心", 0xff000000, scaleTo750(36));
        // The one-argument setTextSize uses sp units, so this replaces the scaled size passed just
        // above with 18sp.
        titleView.setTextSize(18);
        LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleContainer.addView(titleView, titleParam);
        // 添加关闭按钮
        closeButton = CoreUtils.createImageView(context, "close");
        closeButton.setPadding(scaleTo750(25), scaleTo750(27), scaleTo750(25), scaleTo750(27));
        LayoutParams closeParam = new LayoutParams(scaleTo750(80), scaleTo750(80));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParam.rightMargin = scaleTo750(4);
        titleContainer.addView(closeButton, closeParam);
        // 添加底部分隔线
        View lineView = new View(context);
        lineView.setBackgroundColor(0xffe5e5e5);
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleContainer.addView(lineView, lineParam);
        // 添加webView
        webView = new WebView(context);
        final WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Together these make the page use its own viewport width and start zoomed out to fit the
        // box.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page JavaScript can reach this object as "ttw_w", only from API 17 on, where just the
        // methods annotated @JavascriptInterface are exposed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "ttw_w");
        LayoutParams webParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webParam.addRule(RelativeLayout.BELOW, titleContainer.getId());
        rootLayout.addView(webView, webParam);
        // 添加加载进度条
        progressBar = CoreUtils.createStyledProgressBar(context);
        LayoutParams progressParam = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(10));
        // The bar shares the WebView's anchor below the title bar and is added after it, so it is
        // drawn over the top 10 units of the page.
        progressParam.addRule(RelativeLayout.BELOW, titleContainer.getId());
        rootLayout.addView(progressBar, progressParam);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    // Stores the URL and body that show() posts.
    public final void loadPostUrl(String url, byte[] params) {
        this.url = url;
        this.postData = params;
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void beforeInit(Context context) {

    }

    @Override
    protected final void bindListeners() {
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            goBackOrClose();
        } else if (v == closeButton) {
            webView.destroy();
            dialog.dismiss();
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKey(DialogInterface anInterface, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of back is handled and consumed; the key-up and other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrClose();
            handled = true;
        }
        return handled;
    }
}
