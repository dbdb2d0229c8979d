package com.c3733.sdk.core.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.c3733.sdk.core.CoreUtils;

/**
 * The pull-to-refresh state of a LoadMoreListView: how far the list is pulled, and the hint drawn
 * in the pulled gap at its top.
 */
final class PullHelper {
    private final LoadMoreListView list;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pullDistance;
    private boolean refreshing;

    PullHelper(LoadMoreListView list) {
        this.list = list;
        paint.setColor(0xFF888888);
        paint.setTextSize(CoreUtils.scaleToPx(26));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    final boolean isPulled() {
        return pullDistance > 0;
    }

    final float getPullDistance() {
        return pullDistance;
    }

    /** Pulls by delta pixels (negative pushes back), never above the top. */
    final void pullBy(float delta) {
        if (!refreshing) {
            pullDistance = Math.max(0, pullDistance + delta);
            list.invalidate();
        }
    }

    /** Holds the pull at the threshold while the refresh runs, until reset. */
    final void startRefresh() {
        refreshing = true;
        pullDistance = list.refreshThreshold;
        list.invalidate();
    }

    /** Lets go of a pull short of the threshold. */
    final void release() {
        reset();
    }

    final void reset() {
        refreshing = false;
        pullDistance = 0;
        list.invalidate();
    }

    final void draw(Canvas canvas) {
        if (pullDistance > 0) {
            String hint = refreshing ? "正在刷新..." : pullDistance < list.refreshThreshold ? "下拉刷新" : "释放刷新";
            canvas.drawText(hint, list.getWidth() / 2f, Math.min(pullDistance, list.refreshThreshold) / 2f, paint);
        }
    }
}
