/*
 * Displays one announcement, a title and a scrollable body, in a non-cancelable AlertDialog that
 * wraps this scaled layout. Callers pass an OptionItem to setNotice and then call show(). show()
 * records the notice code in preferences, creates the dialog on first use and reshows it on later
 * calls. initViews builds the view tree with sizes from scaleTo750, and the confirm and close
 * buttons share onClick, which only dismisses. Window focus gains after the first change are
 * forwarded to the hosting Activity.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.OptionItem;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.utils.PreferenceHelper;

public final class AnnouncementDialog extends ScalableRelativeLayout {

    private TextView titleView;

    private TextView contentView;

    private Button confirmButton;

    /**
     * Null until setNotice receives a non-null item; show() does nothing while it is null.
     */
    private OptionItem notice;

    /**
     * True until the first onWindowFocusChanged call, so that first change is never forwarded to
     * the Activity.
     */
    private boolean skipFocus = true;

    private ImageView closeButton;

    /**
     * Created by the first show() and reused afterwards, so onClick relies on show() having run.
     */
    private Dialog dialog;

    public AnnouncementDialog(Context context) {
        super(context);
    }

    /**
     * 设置公告内容
     */
    public final AnnouncementDialog setNotice(OptionItem notice) {
        // A null notice leaves the previous notice and its text in place.
        if (notice != null) {
            this.notice = notice;
            //设置标题
            if (!CoreUtils.isEmpty(notice.label)) {
                // An empty label keeps the default title text.
                titleView.setText(notice.label);
            }
            //设置公告内容
            contentView.setText(notice.value);
        }

        return this;
    }

    /**
     * 弹窗展示公告窗口
     */
    public final void show() {
        if (notice != null) {
            // Only positive codes are stored, so a code of 0 or below leaves the saved notice_id
            // unchanged.
            if (notice.code > 0) {
                PreferenceHelper.write(getContext(), "sdk_config", "notice_id", notice.code);
            }

            if (dialog == null) {

                dialog = new AlertDialog.Builder(getContext()).create();
                dialog.setCancelable(false);
                // The content view is set after show(), because an AlertDialog installs its own
                // layout the first time it is shown and would replace a view set earlier.
                dialog.show();
                // Width is 540 units on the 750-based scale; height follows the content.
                dialog.setContentView(this, new RelativeLayout.LayoutParams(scaleTo750(540), LayoutParams.WRAP_CONTENT));
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog.show();
            }
        }
    }

    /**
     * The context must be an Activity, since it is cast here to apply a fullscreen, no-title
     * theme.
     */
    @Override
    protected final void beforeInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        // The bottom padding of 32 units leaves space under the confirm button.
        setPadding(0, 0, 0, scaleTo750(32));
        setBackgroundDrawable(CoreUtils.roundedDrawable(0xffffffff, scaleTo750(5)));

        //创建关闭按钮
        closeButton = CoreUtils.createImageView(context,"close");
        closeButton.setPadding(scaleTo750(17), scaleTo750(17), scaleTo750(17), scaleTo750(17));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleTo750(66), scaleTo750(66));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, layoutParams);

        //创建标题
        titleView = CoreUtils.createTextView(context, "公告", 0xff333333, scaleTo750(32));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = scaleTo750(36);
        addView(titleView, layoutParams);

        //创建分割线
        View v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        layoutParams.topMargin = scaleTo750(36);
        addView(v, layoutParams);

        //创建内容TextView布局
        ScrollView scrollView = new ScrollView(context);
        // The explicit id lets the confirm button be anchored BELOW this scroll view.
        scrollView.setId(0x1112);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setPadding(scaleTo750(33), scaleTo750(56), scaleTo750(33), scaleTo750(32));
        // Fixed height of 212 units, so longer announcements scroll inside it.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(212));
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(scrollView, layoutParams);

        contentView = CoreUtils.createTextViewPx(context, "公告", 0xff000000, Gravity.LEFT, false, scaleTo750(30));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(contentView, layoutParams1);

        //创建确定按钮
        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setText("确定");
        confirmButton.setBackgroundDrawable(CoreUtils.buttonBackground(0xffff6905, 0xffff4900));
        layoutParams = new RelativeLayout.LayoutParams(scaleTo750(473), scaleTo750(80));
        layoutParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(confirmButton, layoutParams);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Both buttons close the dialog the same way, and no result is reported.
        dialog.dismiss();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The first focus change is skipped; after that only focus gains go to the Activity, and
        // losses are never forwarded.
        if (!skipFocus) {
            //将获得焦点的回调转发给Activity
            if (hasFocus) {
                ((Activity) getContext()).onWindowFocusChanged(hasFocus);
            }
        }

        skipFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
