/*
 * PagerAdapter over a fixed array of prebuilt views. Each page is added to the container when the
 * ViewPager instantiates it and removed when it is destroyed, and the page view itself is the key
 * object that isViewFromObject matches.
 */
package com.c3733.sdk.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager's adapter over a fixed set of page views.
 */
public final class PageAdapter extends PagerAdapter {
    private final View[] pages;

    public PageAdapter(View... pages) {
        this.pages = pages;
    }

    public View getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added each time, so it has to be removed by destroyItem before it is
        // instantiated again, since a view can have only one parent.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matched by identity, since each page is its own key.
        return view == object;
    }
}
