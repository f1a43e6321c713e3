/*
 * Handles replies to MainGroup.queryUnusedOrders and drives the side menu's order badge. Each
 * reply first hides the badge, and only a 200 reply whose JSON has RS_CD "00" and an ORDER_COUNT
 * above zero shows it again. A failure hides the badge and prints the error.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderQueryHandler extends AsyncHttpResponseHandler {

    private final MainGroup group;

    OrderQueryHandler(MainGroup group) {
        super();
        this.group = group;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        if (group.orderCardsItem != null) {
            group.orderCardsItem.setBadgeVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Hidden first, so a reply that doesn't confirm orders leaves no stale badge.
        if (group.orderCardsItem != null) {
            group.orderCardsItem.setBadgeVisibility(View.GONE);
        }
        // Decoded with the platform default charset.
        String response = new String(responseBody);
        Logger.info("", "https://onapp.movieapp.example/app/order/queryUserNotUsedOrder.fo" + response);
        if (statusCode == 200) {
            if (response != null) {
                // A missing key or a body that isn't JSON throws JSONException, which is caught
                // below, and the badge stays hidden.
                try {
                    JSONObject result = new JSONObject(response);
                    // E.g. {"RS_CD":"00","ORDER_COUNT":2} shows the badge, while ORDER_COUNT 0 or
                    // any other RS_CD leaves it hidden.
                    if ("00".equals(result.getString("RS_CD"))) {
                        int orderCount = result.getInt("ORDER_COUNT");
                        // 有订单存在，显示小红点
                        if (orderCount > 0 && group.orderCardsItem != null) {
                            group.orderCardsItem.setBadgeVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
