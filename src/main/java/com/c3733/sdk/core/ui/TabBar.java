/*
 * A strip of equal-weight TabItemView children built from a MenuItemInfo list and laid out as a
 * row or a column. Each tab's view id, taken from its menu item, is the key for selection, badges
 * and the listener, and the selected tab is whichever child has its selected flag set. TabBar is
 * the click listener of every tab: it reports a new choice to OnTabSelectListener and then moves
 * the selection.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.model.MenuItemInfo;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

import java.util.List;

public final class TabBar extends ScalableLinearLayout {
    private boolean horizontal = true;
    private OnTabSelectListener listener;

    public TabBar(Context context) {
        super(context);
    }

    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void setup() {
    }

    /**
     * A weight of 1 with zero size along the bar's axis splits the space evenly, while the other
     * axis fills the bar; four tabs in a 400-pixel horizontal bar get 100 pixels each. A tab's
     * existing params are reused when present, and a null tab gives null.
     */
    private LinearLayout.LayoutParams buildParams(TabItemView tabItemView) {
        if (tabItemView == null) {
            return null;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabItemView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, 0);
        }
        params.weight = 1.0f;
        int height = LayoutParams.MATCH_PARENT;
        params.width = this.horizontal ? 0 : LayoutParams.MATCH_PARENT;
        if (!this.horizontal) {
            height = 0;
        }
        params.height = height;
        return params;
    }

    /**
     * Reapplies params after an orientation change, since the zero dimension must move to the new
     * axis. Every child is cast to TabItemView, so only tabs may be added to this bar.
     */
    private void relayoutChildren() {
        int count = getChildCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                TabItemView child = (TabItemView) getChildAt(i);
                child.setLayoutParams(buildParams(child));
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void createViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public final void setListener(OnTabSelectListener onTabSelectListener) {
        this.listener = onTabSelectListener;
    }

    public final void setItems(List<MenuItemInfo> data) {
        TabItemView itemView;
        // A null or empty list leaves the current tabs in place; otherwise all old children are
        // removed first.
        if (data != null && !data.isEmpty()) {
            removeAllViews();
            for (MenuItemInfo item : data) {
                itemView = new TabItemView(getContext());
                // bind sets the tab's id from its menu item before the tab joins the bar.
                itemView.bind(item);
                if (itemView != null) {
                    itemView.setOnClickListener(this);
                    addView(itemView, buildParams(itemView));
                }
            }
        }
    }

    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void initData(Context context) {
    }

    public final void setHorizontal() {
        this.horizontal = true;
        setOrientation(LinearLayout.HORIZONTAL);
        relayoutChildren();
    }

    public final void setVertical() {
        this.horizontal = false;
        setOrientation(LinearLayout.VERTICAL);
        relayoutChildren();
    }

    public final void setSelectedId(int id) {
        int count = getChildCount();
        if (count != 0) {
            // findViewById searches this bar and its descendants, and nothing changes when the
            // match is already selected. Otherwise each child is selected only if its id equals
            // id. For example, with tabs 1, 2 and 3 and tab 2 selected, id 3 leaves only tab 3
            // selected, and an unknown id clears every tab.
            View selected = findViewById(id);
            if (selected == null || !selected.isSelected()) {
                for (int i = 0; i < count; i++) {
                    TabItemView child = (TabItemView) getChildAt(i);
                    child.setSelected(id == child.getId());
                }
            }
        }
    }

    /**
     * Returns the id of the first selected child, or -1 when there are no tabs or none is
     * selected.
     */
    public final int getSelectedId() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            TabItemView child = (TabItemView) getChildAt(i);
            if (child.isSelected()) {
                return child.getId();
            }
        }
        return -1;
    }

    /**
     * Selects only the child at index 0 and clears the rest.
     */
    public final void selectFirst(int menuType) {
        int count = getChildCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                TabItemView child = (TabItemView) getChildAt(i);
                child.setSelected(i == 0);
            }
        }
    }

    /**
     * Shows the badge on the first tab whose id equals menuType; with no match, no badge changes,
     * and this method never hides a badge.
     */
    public final void showBadge(int menuType) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TabItemView child = (TabItemView) getChildAt(i);
            if (child.getId() == menuType) {
                child.setBadgeVisible(true);
                return;
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View tabItemView) {
        // Taps on the tab that is already selected are ignored. The listener runs before
        // setSelectedId, so inside the callback getSelectedId still returns the previous tab.
        if (!tabItemView.isSelected()) {
            if (this.listener != null) {
                this.listener.onItemSelected((TabItemView) tabItemView, tabItemView.getId());
            }
            setSelectedId(tabItemView.getId());
        }
    }
}
