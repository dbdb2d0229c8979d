/*
 * ListView that asks a LoadMoreListener for more rows when scrolling stops near the end, and, once
 * a RefreshListener is set, turns a downward drag at the top into pull-to-refresh through
 * PullHelper. onScroll records whether the list is at its top and near its end;
 * onScrollStateChanged uses the end flag, and dispatchTouchEvent uses the top flag to feed drag
 * distance to PullHelper, which dispatchDraw paints over the rows. After each load or refresh the
 * caller has to call finishLoading, which clears the loading guard, hides the footer and resets a
 * pull.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;

public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreListener loadMoreListener;

    private TextView footerView;

    /**
     * Guard set when a load starts and cleared by finishLoading or hideFooter, so only one load
     * runs at a time.
     */
    private boolean loadingMore;

    private boolean nearBottom;

    /**
     * Set by showNoMoreData and hideFooter; nothing here clears it, so loading stops for good.
     */
    private boolean noMoreData;

    private RefreshListener refreshListener;
    private PullHelper pullHelper;
    private PointF lastTouch;

    /**
     * Pull distance needed to trigger a refresh on release, 80dp in pixels.
     */
    int refreshThreshold;

    /**
     * True when item 0 is the first visible row and its top sits exactly at the list's top edge.
     */
    private boolean atTop;

    private boolean pulling;

    /**
     * Becomes true in setRefreshListener; until then dispatchTouchEvent skips all pull handling.
     */
    private boolean refreshEnabled;

    public LoadMoreListView(Context context) {
        super(context);
        this.lastTouch = new PointF();
        this.pullHelper = new PullHelper(this);
        this.refreshThreshold = CoreUtils.dpToPx(80.0f);
        this.footerView = CoreUtils.createTextView(context, "正在加载……", Color.DKGRAY, CoreUtils.scaleToPx(26));
        this.footerView.setPadding(0, CoreUtils.scaleToPx(20), 0, CoreUtils.scaleToPx(20));
        this.footerView.setOnClickListener(new FooterClickListener(this));
        setCacheColorHint(0);
        // Added in the constructor, before any adapter is set; later its visibility is toggled,
        // and only hideFooter removes it.
        addFooterView(this.footerView);
        setOnScrollListener(this);
    }

    public final void finishLoading() {
        this.loadingMore = false;
        this.footerView.setVisibility(View.GONE);
        this.pulling = false;
        if (this.pullHelper.isPulled()) {
            this.pullHelper.reset();
        }
    }

    public final void setLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.refreshEnabled = true;
    }

    public final void showNoMoreData() {
        this.noMoreData = true;
        this.footerView.setVisibility(View.VISIBLE);
        this.footerView.setText("已经到底了哦~~");
    }

    public final void hideFooter() {
        this.noMoreData = true;
        this.loadingMore = false;
        removeFooterView(this.footerView);
    }

    @Override // android.widget.AbsListView, android.view.ViewGroup, android.view.View
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.pullHelper.draw(canvas);
    }

    @Override // android.widget.AbsListView, android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.refreshEnabled) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouch.y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // On release, a pull shorter than refreshThreshold springs back and becomes a
                // cancel so the list does not treat it as a tap; a longer one starts the refresh,
                // or just resets when the listener is null.
                if (this.pullHelper.getPullDistance() < this.refreshThreshold) {
                    if (this.pullHelper.isPulled()) {
                        this.pullHelper.release();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        break;
                    }
                } else if (this.refreshListener == null) {
                    this.pullHelper.reset();
                    break;
                } else {
                    this.pullHelper.startRefresh();
                    this.refreshListener.onRefresh();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.atTop) {
                    // Only half the finger's travel counts, so with the threshold at 80dp, e.g.
                    // 240px at 3x density, the finger must move 480px.
                    this.pullHelper.pullBy((event.getY() - this.lastTouch.y) / 2.0f);
                    this.lastTouch.y = event.getY();
                    if (this.pullHelper.isPulled()) {
                        // Once pulled, the list receives a cancel so it drops its own scroll and
                        // press tracking, and the move is consumed by returning true.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                    }
                }
                if (this.pullHelper.isPulled()) {
                    return true;
                }
                break;
        }
        // Every other event reaches the list normally, and this method always reports it handled.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View childAt = getChildAt(0);
            if (childAt != null) {
                this.atTop = childAt.getTop() == 0;
            }
        }
        // True once the last visible position is within one of the end, e.g. first 10, visible 8,
        // total 19 gives 19 >= 19.
        this.nearBottom = visibleItemCount + firstVisibleItem + 1 >= totalItemCount;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once scrolling is idle, and only one request at a time until
        // finishLoading.
        if (scrollState == SCROLL_STATE_IDLE && this.nearBottom && !this.loadingMore && !this.noMoreData && this.loadMoreListener != null) {
            this.loadingMore = true;
            this.loadMoreListener.onLoadMore();
            this.footerView.setVisibility(View.VISIBLE);
        }
    }
}
