/*
 * Shows a zone at the bottom of the screen, with a darkening gradient, an icon and a hint text,
 * and reports whether a point lies inside it. initData computes the zone's rectangle in screen
 * coordinates. updateHover tests a point against it and swaps the icon bitmap and the text color
 * to match the result. A configuration change recomputes the rectangle from the new screen size.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class RemoveZoneView extends ScalableRelativeLayout {

    private RectF dropArea;
    private ImageView removeIcon;
    private TextView hintText;

    public RemoveZoneView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        GradientDrawable.Orientation o = GradientDrawable.Orientation.BOTTOM_TOP;
        // BOTTOM_TOP puts the first color at the bottom, so the shade is darkest at the screen
        // edge and fades out upward.
        setBackgroundDrawable(new GradientDrawable(o, new int[]{0x55000000, Color.TRANSPARENT}));
        int defaultPadding = scaleTo750(20);

        removeIcon = new ImageView(context);
        // This fixed id is what the hint's BELOW rule refers to.
        removeIcon.setId(0x1111);
        removeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        removeIcon.setImageBitmap(ResourceUtils.getBitmap("remove"));

        int iconWidth = scaleTo750(80);
        int iconHeight = scaleTo750(80);
        LayoutParams layoutParams = new LayoutParams(iconWidth, iconHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(removeIcon, layoutParams);

        hintText = new TextView(context);
        hintText.setPadding(defaultPadding / 2, defaultPadding, defaultPadding / 2, defaultPadding / 2);
        hintText.setText("拖到此处隐藏");
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.BELOW, 0x1111);
        addView(hintText, layoutParams2);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void initData(Context context) {
        // The zone is centered horizontally, 2 × size wide and 1.5 × size tall, and touches the
        // bottom edge; with w = 1080, h = 1920 and size = 160 it spans x 380–700 and y 1680–1920.
        dropArea = new RectF();
        int w = CoreUtils.getDeviceScreenWidth();
        int h = CoreUtils.getDeviceScreenHeight();
        int size = scaleTo750(120);
        dropArea.left = (w / 2) - size;
        dropArea.top = h - size * 1.5f;
        dropArea.right = (w / 2) + size;
        dropArea.bottom = h;
    }

    public final boolean updateHover(float x, float y) {
        // initData must have run first, since dropArea is created there; RectF.contains counts the
        // left and top edges as inside but excludes the right and bottom ones.
        boolean hover = dropArea.contains(x, y);
        removeIcon.setImageBitmap(ResourceUtils.getBitmap(hover ? "remove_ready" : "remove"));
        hintText.setTextColor(hover ? 0xFFFF6905 : Color.WHITE);
        return hover;
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Recomputed before the superclass call because rotation swaps the screen width and height
        // that the rectangle depends on.
        initData(getContext());
        super.onConfigurationChanged(newConfig);
    }
}
