/*
 * Shows recharge records in two swipeable tabs, 支付成功 listing type 2 orders and 未支付 listing type 1,
 * with an orange indicator bar under the selected tab. Selecting a tab, tapping it or calling
 * refresh loads page 1 for that tab's PayRecordList if the list has not loaded yet. Each list is
 * given this page as its LoadMoreListener, and onLoadMore fetches whatever page the list asks for.
 * Every request sets loading, shows the listener's indicator and passes an OrderListCallback,
 * which clears loading and feeds the result into the matching list.
 */
package com.c3733.sdk.core.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.PageAdapter;
import com.c3733.sdk.core.floatview.view.LoadStateListener;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.PayHost;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RechargeTabPage extends BasePayView implements OnPageChangeListener, LoadMoreListener {
    /**
     * True from the start of a fetch until its callback runs. loadPage skips while it is set;
     * onLoadMore does not check it.
     */
    boolean loading;
    View indicator;
    ViewPager viewPager;
    PayRecordList[] pages;
    /**
     * The last batch parsed by OrderListCallback, replaced on every successful response.
     */
    List orders;
    TextView[] tabViews;
    LoadStateListener listener;
    private PageAdapter adapter;
    private RelativeLayout container;
    private String[] tabTitles;

    public RechargeTabPage(PayHost host, Context context) {
        // pages and viewPager must already exist here, because loadPage(0) reads them right after
        // super returns.
        super(host, context);
        loadPage(0);
    }

    @Override
    public final void onClick(View view) {
        // Each tab carries its index as an Integer tag, set in initViews. Switching the pager
        // fires onPageSelected, which loads that tab.
        int index = (Integer) view.getTag();
        viewPager.setCurrentItem(index);
    }

    private void updateIndicator() {
        // Delayed 100 ms so the tabs have been measured; before layout their width is still 0.
        indicator.postDelayed(new IndicatorRunnable(this), 100);
    }

    private void fetchOrders(int type, int page) {
        loading = true;
        if (listener != null) {
            listener.showLoading();
        }
        // The type is sent as text, so the 未支付 tab's first load sends "1" with page 1.
        SdkApi.loadPayRecord(String.valueOf(type), page, new OrderListCallback(this, type));
    }

    private void loadPage(int index) {
        if (!loading) {
            PayRecordList page = pages[index];
            // Only an unloaded list gets its first page here; later pages come through onLoadMore.
            if (!page.loaded) {
                fetchOrders(page.getType(), 1);
            }
        }
    }

    /** Loads the shown tab unless it is loaded or a load is running. */
    public final void refresh() {
        loadPage(viewPager.getCurrentItem());
    }

    @Override
    public final void onLoadMore(int type, int page) {
        fetchOrders(type, page);
    }

    @Override
    protected final void initViews(Context context) {
        container = new RelativeLayout(context);
        container.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                scaleTo750(97));
        // The tab bar is 97 scaled units high. The ViewPager's top margin matches it, so the pages
        // start just below the bar.
        addView(container, params);

        tabTitles = new String[2];
        tabTitles[0] = "支付成功";
        tabTitles[1] = "未支付";
        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(tabLayout, rp);
        tabViews = new TextView[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = new TextView(context);
            tab.setTag(i);
            tab.setTextColor(Color.BLACK);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
            tab.setText(tabTitles[i]);
            tab.setOnClickListener(this);
            // Zero width with weight 1 splits the bar evenly between the tabs. IndicatorRunnable
            // relies on this when it uses tab 0's width for every tab.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tabViews[i] = tab;
            tabLayout.addView(tab, lp);
        }

        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleTo750(1));
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(divider, rp);

        indicator = new View(context);
        indicator.setBackgroundColor(0xffff6905);
        // The indicator starts 0 wide; IndicatorRunnable gives it a tab's width once layout has
        // run.
        rp = new RelativeLayout.LayoutParams(0, scaleTo750(5));
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(indicator, rp);

        viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(0xffe5e5e5);
        // A limit of 4 is more than the two pages, so neither list's view is dropped while off
        // screen.
        viewPager.setOffscreenPageLimit(4);
        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rp.topMargin = scaleTo750(97);
        addView(viewPager, rp);
    }

    public final void setListener(LoadStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void initData(Context context) {
        this.setTitle("充值记录");
        hideMenu();

        pages = new PayRecordList[2];
        // The order matches tabTitles: index 0 is type 2 (支付成功) and index 1 is type 1 (未支付), the
        // same codes PaymentInfoView.setStatus uses.
        pages[0] = new PayRecordList(context, 2);
        pages[1] = new PayRecordList(context, 1);
        adapter = new PageAdapter(pages);
        viewPager.setAdapter(adapter);

        updateIndicator();
    }

    @Override
    protected final void bindListeners() {
        viewPager.setOnPageChangeListener(this);

        for (PayRecordList page : pages) {
            page.setListener(this);
        }
    }

    /**
     * Tab widths change with the screen size, so the indicator is sized again after the next
     * layout.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        updateIndicator();
        super.onConfigurationChanged(newConfig);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Follows the swipe: with 360-pixel tabs, position 0 at offset 0.5 puts the indicator at
        // 180.
        int width = indicator.getLayoutParams().width;
        indicator.setTranslationX(width * position + width * positionOffset);
    }

    public final void onPageSelected(int position) {
        loadPage(position);
    }
}
