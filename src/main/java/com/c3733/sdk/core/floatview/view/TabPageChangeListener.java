/*
 * Keeps the tab highlight in step with the pager and loads the selected page's records. Position 0
 * means the opened tab and any other position means the upcoming one.
 */
package com.c3733.sdk.core.floatview.view;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private ServiceTabView owner;

    TabPageChangeListener(ServiceTabView owner) {
        this.owner = owner;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // tab selected state change
        if (position == 0) {
            owner.openedTab.setSelected(true);
            owner.upcomingTab.setSelected(false);
        } else {
            owner.openedTab.setSelected(false);
            owner.upcomingTab.setSelected(true);
        }
        // start loading records
        RecordListView list = (RecordListView) owner.pagerAdapter
                .getItem(position);
        // Runs on every selection, so returning to a tab reloads it; RecordListView ignores the
        // call while its own request is still running.
        list.loadRecords();
    }
}
