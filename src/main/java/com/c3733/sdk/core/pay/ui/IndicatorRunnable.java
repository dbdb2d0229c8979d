/*
 * Sizes the recharge-record tab indicator to one tab's width and slides it under the selected tab.
 */
package com.c3733.sdk.core.pay.ui;

final class IndicatorRunnable implements Runnable {
    private RechargeTabPage page;

    IndicatorRunnable(RechargeTabPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.indicator.getLayoutParams().width = page.tabViews[0].getWidth();
        page.indicator.requestLayout();
        // The offset is the tab index times the tab width: with 360-pixel tabs, tab 1 puts the
        // indicator at 360.
        page.indicator.setTranslationX(page.viewPager.getCurrentItem()
                * page.tabViews[0].getWidth());
    }
}
