/*
 * Receives the result of one order-list request for a RechargeTabPage and passes the parsed orders
 * to the PayRecordList whose type matches the request. Every outcome clears the page's loading
 * flag and hides its loading indicator, so loadPage can start another fetch. A list that already
 * holds data gets appendPage and an unloaded one gets setFirstPage. On an error, a failed response
 * or a parse exception the list gets null and a toast is shown.
 */
package com.c3733.sdk.core.pay.ui;

import android.app.Activity;

import com.c3733.sdk.core.model.ExtraData;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCallback extends HttpCallback {
    /**
     * Order type this request was made for. It is matched against PayRecordList.getType() to pick
     * the target list.
     */
    private final int pageType;
    private RechargeTabPage page;

    OrderListCallback(RechargeTabPage page, int pageType) {
        super();
        this.page = page;
        this.pageType = pageType;
    }

    @Override
    public final void onError(int code, String msg) {
        page.loading = false;
        if (page.listener != null) {
            page.listener.hideLoading();
        }

        for (PayRecordList payList : page.pages) {
            if (pageType == payList.getType()) {
                if (payList.loaded) {
                    payList.appendPage(null);
                } else {
                    payList.setFirstPage(null);
                }
                break;
            }
        }

        ToastUtil.show("请求失败");
    }

    @Override
    public final void onResponse(ApiResponse response) {
        // Drops the result when the page is detached, has no context, or its Activity is
        // finishing. The context is cast to Activity, so it must be one.
        if (page.getParent() == null || page.getContext() == null
                || ((Activity) page.getContext()).isFinishing()) {
            return;
        }
        page.loading = false;
        if (page.listener != null) {
            page.listener.hideLoading();
        }

        if (response.isSuccess()) {
            try {
                // Each success replaces page.orders with a fresh list, so it holds only the latest
                // batch.
                page.orders = new ArrayList();
                // The response data must be a JSON array of objects; anything else throws and goes
                // to the catch below.
                JSONArray jsonArray = new JSONArray(response.getData());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Keys a, b, c and d fill fields that PaymentInfoView.bindOrder shows as order
                    // number, amount, pay type and timestamp in seconds, and game_name becomes
                    // sign, the game name. Missing keys give empty text.
                    ExtraData extraData = new ExtraData();
                    extraData.code = jsonObject.optString("a");
                    extraData.message = jsonObject.optString("b");
                    extraData.data = jsonObject.optString("c");
                    extraData.extra = jsonObject.optString("d");
                    extraData.sign = jsonObject.optString("game_name");
                    page.orders.add(extraData);
                }
                // Only the first list with a matching type is updated, because the break stops
                // there.
                for (PayRecordList payList : page.pages) {
                    if (pageType == payList.getType()) {
                        if (payList.loaded) {
                            payList.appendPage(page.orders);
                        } else {
                            payList.setFirstPage(page.orders);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
                for (PayRecordList payList : page.pages) {
                    if (pageType == payList.getType()) {
                        if (payList.loaded) {
                            payList.appendPage(null);
                        } else {
                            payList.setFirstPage(null);
                        }
                        break;
                    }
                }
                ToastUtil.show("数据异常");
            }
        } else {
            for (PayRecordList payList : page.pages) {
                if (pageType == payList.getType()) {
                    if (payList.loaded) {
                        payList.appendPage(null);
                    } else {
                        payList.setFirstPage(null);
                    }
                    break;
                }
            }
            ToastUtil.show(response.getMsg());
        }
    }
}
