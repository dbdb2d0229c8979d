/*
 * Builds the customer support screen: a title bar (title, back arrow, feedback link and a divider
 * line) above a JavaScript-enabled WebView with a thin progress bar on top. The base layout's
 * constructor runs initViews and then bindListeners, which attaches PanelWebViewClient and
 * PanelChromeClient; these read the package-private backButton, feedbackButton, webView and
 * progressBar fields to update the header as pages load. Callers show content with loadPage, which
 * keeps the title bar hidden, or with showSupportCenter, which shows it. onClick and onKeyDown
 * walk the WebView history or open the feedback page, and release destroys the WebView.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.floatview.JavaScriptInterface;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.model.ActivityInfoManager;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.widget.Releasable;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 客服界面
 */
public final class SupportPanel extends ScalableRelativeLayout implements FloatPage, Releasable, Dismissible {
    /**
     * 顶部导航栏
     */
    private RelativeLayout titleBar;
    /**
     * 返回按钮
     */
    ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 反馈按钮
     */
    TextView feedbackButton;
    /**
     * WebView
     */
    WebView webView;
    /**
     * 进度条
     */
    ProgressBar progressBar;
    /**
     * JavaScript接口
     */
    private JavaScriptInterface jsInterface;

    /**
     * By the time super(context) returns, initViews has already run, so webView exists here. These
     * fields have no initializers on purpose: an initializer would run after super and overwrite
     * what initViews stored.
     */
    public SupportPanel(Context context, FloatPanelView panel) {
        super(context);

        this.jsInterface = new JavaScriptInterface(panel);
        // Pages in the WebView reach jsInterface under the name BOX, and jsInterface is built
        // around the float panel passed in.
        this.webView.addJavascriptInterface(this.jsInterface, "BOX");
    }

    /**
     * 初始化View
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);

        // 顶部导航栏
        RelativeLayout.LayoutParams layoutParams;

        titleBar = new RelativeLayout(context);
        titleBar.setClickable(true);
        // An id taken from hashCode lets the WebView and the progress bar use RelativeLayout.BELOW
        // against the title bar.
        titleBar.setId(titleBar.hashCode());
        // Starts hidden; only showSupportCenter makes it visible, and loadPage hides it again.
        titleBar.setVisibility(View.GONE);
        addView(titleBar, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(104)));

        // 标题
        titleView = CoreUtils.createTextView(context, "客服中心", Color.BLACK, scaleTo750(36));
        titleBar.addView(titleView, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.feedbackButton = CoreUtils.createTextView(context, "问题反馈", 0xff666666, scaleTo750(28));
        this.feedbackButton.setPadding(scaleTo750(28), 0, scaleTo750(28), 0);
        titleBar.addView(this.feedbackButton, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(104)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        backButton = CoreUtils.createImageView(context, "arrow_left_black");
        // Stays invisible until PanelChromeClient finds history after a page finishes loading.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setPadding(scaleTo750(28), scaleTo750(34), scaleTo750(28), scaleTo750(34));
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(scaleTo750(77), scaleTo750(107)));

        View shadow = new View(context);
        shadow.setBackgroundColor(0xffe5e5e5);
        titleBar.addView(shadow, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // 页面布局
        this.webView = new WebView(context);
        this.webView.setId(this.webView.hashCode());
        WebSettings settings = this.webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(this.webView, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The web content and the progress bar both anchor below the title bar, so while the bar
        // is gone they sit at the top edge.
        layoutParams.addRule(RelativeLayout.BELOW, this.titleBar.getId());

        this.progressBar = CoreUtils.createStyledProgressBar(context);
        // Added after the WebView, so it draws over the top 5 design units of the page.
        addView(this.progressBar, layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(5)));
        layoutParams.addRule(RelativeLayout.BELOW, this.titleBar.getId());
    }

    /**
     * Loads any page with the header hidden; showSupportCenter is the variant that shows it.
     */
    public final void loadPage(String url) {
        Logger.debug(url);

        titleBar.setVisibility(View.GONE);
        this.webView.loadUrl(url);
    }

    @Override
    public final void release() {
        // After this the WebView cannot load pages again, so the panel is finished once released.
        this.webView.destroy();
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final boolean isFullScreen() {
        // For FloatPage the panel reports that it is not full screen, not transparent, handles no
        // swipes and has no swipe-back.
        return false;
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    @Override
    public final boolean handlesSwipes() {
        return false;
    }

    @Override
    public final boolean swipeBack() {
        return false;
    }

    public final void showSupportCenter() {
        titleBar.setVisibility(View.VISIBLE);

        // The agent id from CoreApi.getSDKParam goes through CoreUtils.encodeParam before it is
        // appended as the agent_id query parameter.
        String url = ApiResponse.getKefuUrl() + "?agent_id=" + CoreUtils.encodeParam(CoreApi.getSDKParam().agentId);
        Logger.debug(url);
        this.webView.loadUrl(url);
    }

    @Override
    protected final void bindListeners() {
        // The panel itself is the click listener; onClick tells the two buttons apart by identity.
        this.backButton.setOnClickListener(this);
        this.feedbackButton.setOnClickListener(this);

        // Both clients keep a reference to this panel so they can reach its views.
        this.webView.setWebViewClient(new PanelWebViewClient(this));
        this.webView.setWebChromeClient(new PanelChromeClient(this));
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            // With no history the click does nothing; after a finished load the chrome client has
            // already hidden the button in that case.
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
        } else if (view == this.feedbackButton) {
            // The feedback page gets the game id from AppConfig and the class id from
            // ActivityInfoManager as query parameters.
            String url = ApiResponse.getFeedbackUrl() + "?gameId=" + AppConfig.getInstance().gameId + "&classid="
                    + ActivityInfoManager.getInstance().getClassId();
            Logger.debug(url);
            this.webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only a back key-down that can step back in the WebView; otherwise it returns
        // false and the key goes on to other handlers.
        boolean used = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                used = true;
            }
        }

        return used;
    }
}
