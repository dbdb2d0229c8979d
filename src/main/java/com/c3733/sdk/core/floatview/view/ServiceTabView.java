/*
 * Shows two tabs, opened and upcoming, above a ViewPager whose pages are RecordListViews for
 * record types "3" and "2". Tapping a tab marks it selected and moves the pager. A page change
 * reaches TabPageChangeListener, which syncs the tab state and loads that page's records. Both
 * lists report loading to this view, which starts or stops the header's indicator. Only the first
 * list loads during setup; the second loads once its page is selected.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.PageAdapter;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.LoadingIndicator;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

@SuppressLint("ResourceAsColor")
public final class ServiceTabView extends ScalableLinearLayout implements
        Dismissible, LoadStateListener {

    private RelativeLayout headerLayout;
    private TextView titleText;
    private LoadingIndicator loadingView;
    private LinearLayout tabLayout;
    private ViewPager pager;

    TextView openedTab, upcomingTab;

    PageAdapter pagerAdapter;

    public ServiceTabView(Context context) {
        super(context);
    }

    @Override
    protected void createViews(Context context) {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        // header layout
        headerLayout = new RelativeLayout(context);
        // A clickable header takes the touches that land on it instead of passing them to views
        // behind it.
        headerLayout.setClickable(true);
        headerLayout.setId(headerLayout.hashCode());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(104));
        addView(headerLayout, params);

        titleText = CoreUtils.createTextView(context, "开服", Color.BLACK,
                scaleToDesign(36));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is sized to its text and centred in the 104-unit header.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerLayout.addView(titleText, titleParams);

        loadingView = new LoadingIndicator(context);
        loadingView.setColor(0xFFFF6905);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(scaleToDesign(104),
                scaleToDesign(104));
        // The square indicator sits at the header's right edge.
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerLayout.addView(loadingView, loadingParams);

        View separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(1));
        separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerLayout.addView(separator, separatorParams);

        // tab layout
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER);
        // The 120-unit row centres the two 180 by 60 tabs side by side.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(120)));

        openedTab = CoreUtils
                .createTextView(context, "已开服", Color.WHITE, scaleSmall(30));
        // default is opened tab checked
        openedTab.setSelected(true);
        // The selected state is added before the empty set because StateListDrawable uses the
        // first entry that matches, and the empty set matches every state.
        StateListDrawable sd = new StateListDrawable();
        // The opened tab gives the 30-unit radius to the first two corner arguments, and the
        // upcoming tab gives it to the last two.
        sd.addState(new int[]{android.R.attr.state_selected}, CoreUtils
                .cornerShapeDrawable(0xFFFF6905, scaleToDesign(30),
                        scaleToDesign(30), 0, 0));
        sd.addState(new int[]{}, CoreUtils.strokedCornerDrawable(
                Color.WHITE, scaleToDesign(30), 0, 0, scaleToDesign(30),
                scaleToDesign(2), 0xFFFF6905));
        openedTab.setBackgroundDrawable(sd);
        openedTab.setTextColor(CoreUtils.createTextColorList(Color.WHITE,
                0xFFFF6905));
        tabLayout.addView(openedTab, new LinearLayout.LayoutParams(
                scaleToDesign(180), scaleToDesign(60)));

        upcomingTab = CoreUtils.createTextView(context, "即将开服", Color.WHITE,
                scaleSmall(30));
        sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_selected}, CoreUtils
                .cornerShapeDrawable(0xFFFF6905, 0, 0, scaleToDesign(30),
                        scaleToDesign(30)));
        sd.addState(new int[]{}, CoreUtils.strokedCornerDrawable(Color.WHITE,
                0, scaleToDesign(30), scaleToDesign(30), 0,
                scaleToDesign(2), 0xFFFF6905));
        upcomingTab.setBackgroundDrawable(sd);
        upcomingTab.setTextColor(CoreUtils.createTextColorList(Color.WHITE,
                0xFFFF6905));
        tabLayout.addView(upcomingTab, new LinearLayout.LayoutParams(
                scaleToDesign(180), scaleToDesign(60)));

        // notice textview
        TextView noticeTipsView = CoreUtils.createTextViewPx(context,
                "开服信息仅供参考，实际开服以游戏内为准", Color.GRAY,
                Gravity.CENTER_VERTICAL, false, scaleToDesign(24));
        // The 28-unit left padding indents the speaker icon and its text.
        noticeTipsView.setPadding(scaleToDesign(28), 0, 0, 0);
        noticeTipsView.setBackgroundColor(0xFFF5F5F5);
        Drawable d = ResourceUtils.getDrawable("ic_speaker");
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set here to
        // 31 by 28 units first.
        d.setBounds(0, 0, scaleToDesign(31), scaleToDesign(28));
        noticeTipsView.setCompoundDrawablePadding(scaleToDesign(10));
        noticeTipsView.setCompoundDrawables(d, null, null, null);
        addView(noticeTipsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                scaleToDesign(60)));

        // notice separator
        separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        LayoutParams sparams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(1));
        // The 40-unit top margin leaves a gap between the notice strip and the divider above the
        // pager.
        sparams.topMargin = scaleToDesign(40);
        addView(separator, sparams);

        // view pager
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setup() {
        openedTab.setOnClickListener(this);
        upcomingTab.setOnClickListener(this);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void initData(Context context) {
        // Page 0 holds type "3" for the opened tab and page 1 holds type "2" for the upcoming tab,
        // matching the tab indices used in onClick. Both lists report loading to this view.
        pagerAdapter = new PageAdapter(new RecordListView(getContext(), this,
                "3"), new RecordListView(getContext(), this, "2"));
        pager.setAdapter(pagerAdapter);

        // load data, default will refresh opened records
        RecordListView listView = (RecordListView) pagerAdapter.getItem(0);
        // TabPageChangeListener loads only on a page change, so the first page is loaded here
        // directly.
        listView.loadRecords();
    }

    @Override
    public boolean handlesSwipes() {
        return true;
    }

    @Override
    public boolean swipeBack() {
        return false;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the indicator's slot in the header.
        loadingView.setVisibility(INVISIBLE);
        loadingView.stop();
    }

    @Override
    public void onClick(View v) {
        if (v == openedTab) {
            openedTab.setSelected(true);
            upcomingTab.setSelected(false);
            // When this changes the current item, the pager fires onPageSelected, so the listener
            // loads that page's records. Tapping the tab that is already shown loads nothing.
            pager.setCurrentItem(0);
        } else if (v == upcomingTab) {
            openedTab.setSelected(false);
            upcomingTab.setSelected(true);
            pager.setCurrentItem(1);
        }
    }
}
