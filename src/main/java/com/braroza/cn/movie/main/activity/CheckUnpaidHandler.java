/*
 * Sets SelectSalesActivity.hasUnpaidOrder from an order-list reply. It becomes true only when
 * RS_CD is "00", TOTAL is positive and the first DATAS entry has ORD_STATUS "UNPAID". A JSON error
 * or a network failure sets it to false.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckUnpaidHandler extends AsyncHttpResponseHandler {
    final SelectSalesActivity activity;

    CheckUnpaidHandler(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = URLDecoder.decode(new String(responseBody));
        Logger.info("", "https://api.cinema.example/app/member/mylist.fo" + content);
        // A non-200 status, or an RS_CD other than "00", leaves hasUnpaidOrder at its previous
        // value.
        if (statusCode == 200 && content != null) {
            try {
                JSONObject json = new JSONObject(content);
                if ("00".equals(json.getString("RS_CD"))) {
                    if (json.getInt("TOTAL") <= 0) {
                        activity.hasUnpaidOrder = false;
                    } else if ("UNPAID".equals(json.getJSONArray("DATAS").getJSONObject(0).get("ORD_STATUS"))) {
                        activity.hasUnpaidOrder = true;
                    } else {
                        activity.hasUnpaidOrder = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.hasUnpaidOrder = false;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        activity.hasUnpaidOrder = false;
    }
}
