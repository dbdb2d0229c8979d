/*
 * A two-cell table row for one VipLevel: the title sits left of a thin center line and the
 * recharge text right of it. The cells are framed by top, left and right lines and an optional
 * bottom line. initViews builds the layout and bind fills the texts, and both bind and the color
 * setters touch the inner views, so initViews must run first.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.VipLevel;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class VipLevelView extends ScalableRelativeLayout {
    private RelativeLayout container;
    private View bottomDivider;
    private View leftDivider;
    private View rightDivider;
    private View topDivider;
    private View centerDivider;
    private TextView subtitleView;
    private TextView titleView;

    public VipLevelView(Context context) {
        super(context);
    }

    public final void setTextColor(int color) {
        this.titleView.setTextColor(color);
        this.subtitleView.setTextColor(color);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initViews(Context context) {
        // AbsListView params let the row be returned from a list adapter, and the row's height
        // then wraps the 70-unit-high cells.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.container = new RelativeLayout(context);
        addView(this.container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.centerDivider = new View(context);
        // This id lets the title and subtitle rules anchor to the center line.
        this.centerDivider.setId(this.centerDivider.hashCode());
        this.centerDivider.setBackgroundColor(-2697514);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleTo750(1), scaleTo750(70));
        // With no vertical rule, the 1x70 line sits at the top and spans the full height of the
        // text cells.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.container.addView(this.centerDivider, params);
        this.titleView = CoreUtils.createTextView(context, "VIP1", -9013899, scaleTo750(30));
        // A MATCH_PARENT width combined with the side rule stretches each cell from the container
        // edge to the center line.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(70));
        // LEFT_OF puts the title left of the divider; RIGHT_OF below puts the subtitle to its right.
        params2.addRule(RelativeLayout.LEFT_OF, this.centerDivider.getId());
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.container.addView(this.titleView, params2);
        this.subtitleView = CoreUtils.createTextView(context, "VIP1", -9013899, scaleTo750(30));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(70));
        params3.addRule(RelativeLayout.RIGHT_OF, this.centerDivider.getId());
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        this.container.addView(this.subtitleView, params3);
        this.topDivider = new View(context);
        this.topDivider.setBackgroundColor(-2697514);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        this.container.addView(this.topDivider, params4);
        this.leftDivider = new View(context);
        this.leftDivider.setBackgroundColor(-2697514);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(scaleTo750(1), scaleTo750(70));
        this.container.addView(this.leftDivider, params5);
        this.bottomDivider = new View(context);
        // Starts INVISIBLE, so by default each row draws only its top line and stacked rows show a
        // single line between them. setBottomDividerVisible can add the closing line under a row.
        this.bottomDivider.setVisibility(View.INVISIBLE);
        this.bottomDivider.setBackgroundColor(-2697514);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.container.addView(this.bottomDivider, params6);
        this.rightDivider = new View(context);
        this.rightDivider.setBackgroundColor(-2697514);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(scaleTo750(1), scaleTo750(70));
        // The left and right lines have the same 1x70 size as the center line and sit at the
        // container's two edges.
        params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.container.addView(this.rightDivider, params7);
    }

    /**
     * Needs a non-null VipLevel; title goes to the left cell and recharge to the right.
     */
    public final void bind(VipLevel vipLevel) {
        this.titleView.setText(vipLevel.title);
        this.subtitleView.setText(vipLevel.recharge);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initData(Context context) {
    }

    public final void setBottomDividerVisible(boolean visible) {
        this.bottomDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void bindListeners() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

    @Override // android.view.View
    public final void setBackgroundColor(int color) {
        this.container.setBackgroundColor(color);
    }
}
