package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.ui.OnTabSelectListener;
import com.c3733.sdk.core.ui.TabItemView;

final class MenuItemClickListener implements OnTabSelectListener {

    private FloatPanelView panel;

    MenuItemClickListener(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(TabItemView item, int menuId) {
        // The ids match the MenuItemInfo list in FloatPanelView.initData, and any other id is
        // ignored. Selecting the message tab clears its badge before the panel is shown.
        switch (menuId) {
            case 4097: // 首页
                panel.showHomePanel();
                break;
            case 4098: // 礼包
                panel.showGiftPanel();
                break;
            case 4100: // 消息
                // 去除红点
                item.setBadgeVisible(false);
                panel.showMessagePanel();
                break;
            case 4101: // 客服
                panel.showServicePanel();
                break;
            case 4102: // 开服
                panel.showOpenServerPanel();
                break;
        }
    }
}
