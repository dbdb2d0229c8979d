/*
 * Tracks how far a LoadMoreListView is pulled and whether a refresh is running, and draws the hint
 * from those two values. Every change goes through pullBy, startRefresh, release or reset. Each of
 * these invalidates the list so draw repaints the hint.
 */
package com.c3733.sdk.core.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.c3733.sdk.core.CoreUtils;

/**
 * The pull-to-refresh state of a LoadMoreListView: how far the list is pulled down, and the hint
 * drawn over its top.
 */
final class PullHelper {
    private final LoadMoreListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float distance;
    private boolean refreshing;

    PullHelper(LoadMoreListView listView) {
        this.listView = listView;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CoreUtils.scaleToPx(26));
    }

    float getPullDistance() {
        return distance;
    }

    boolean isPulled() {
        return distance > 0;
    }

    /** Moves the pull by dy, never above the top. */
    void pullBy(float dy) {
        if (!refreshing) {
            // Example: at distance 30, pullBy(-50) gives 0, not -20. While refreshing, drags are
            // ignored so the list stays at the threshold.
            distance = Math.max(0, distance + dy);
            listView.invalidate();
        }
    }

    /** Holds the list at the threshold while the refresh runs. */
    void startRefresh() {
        refreshing = true;
        distance = listView.refreshThreshold;
        listView.invalidate();
    }

    /** A pull let go short of the threshold springs back. */
    void release() {
        reset();
    }

    void reset() {
        refreshing = false;
        distance = 0;
        listView.invalidate();
    }

    void draw(Canvas canvas) {
        if (distance > 0) {
            // The first text shows while refreshing, the second while distance is under
            // refreshThreshold, the third at or past it.
            String hint = refreshing ? "正在刷新……" : distance < listView.refreshThreshold ? "下拉刷新" : "释放刷新";
            // The baseline sits halfway down the pulled gap, centred across the width; at distance
            // 120 the text is drawn at y 60.
            canvas.drawText(hint, listView.getWidth() / 2f, distance / 2, paint);
        }
    }
}
