/*
 * Displays one timeline item as a row of three equal-width cells: date, time of day and a
 * right-aligned state text. createViews builds the cells with placeholder text, and bindData
 * replaces them from a TimelineItem.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.model.TimelineItem;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

public final class StatusBarView extends ScalableLinearLayout {

    private TextView dateText, timeText, titleText;

    public StatusBarView(Context context) {
        super(context);
    }

    @Override
    protected final void setup() {
    }

    @Override
    protected final void createViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        dateText = CoreUtils.createTextView(context, "2018-11-11", 0xFF333333, scaleToDesign(28));
        // Width 0 with weight 1 gives each of the three cells a third of the row; the anonymous
        // subclass sets weight in its instance initializer.
        addView(dateText, new LayoutParams(0, LayoutParams.MATCH_PARENT) {
            {
                weight = 1;
            }
        });

        timeText = CoreUtils.createTextView(context, "10:00", 0xFF333333, scaleToDesign(28));
        addView(timeText, new LayoutParams(0, LayoutParams.MATCH_PARENT) {
            {
                weight = 1;
            }
        });

        titleText = CoreUtils.createTextViewPx(context, "物竞天择", 0xFF333333, Gravity.RIGHT | Gravity.CENTER_VERTICAL, false, scaleToDesign(28));
        titleText.setPadding(0, 0, scaleToDesign(28), 0);
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT) {
            {
                weight = 1;
            }
        });
    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    protected final void initData(Context context) {

    }

    public final void bindData(TimelineItem data) {
        // A null item leaves the current texts unchanged.
        if (data != null) {
            DateUtil.init();
            // newsTime is in seconds; the 1000L literal makes the multiplication long, since in
            // int arithmetic any value above 2,147,483 would overflow.
            dateText.setText(DateUtil.formatDate(data.newsTime * 1000L));
            timeText.setText(DateUtil.format(data.newsTime * 1000L, "HH:mm"));
            titleText.setText(data.state);
        }
    }
}
