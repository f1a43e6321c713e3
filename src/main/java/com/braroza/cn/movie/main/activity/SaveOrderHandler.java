/*
 * Handles the reply to an order save for SelectSalesActivity. On RS_CD "00" it toasts success and
 * opens OrderConfirmActivity with the returned ORDER_CODE. Otherwise it toasts RS_MSG, or the
 * order-failed text on a JSON error or a network failure. Both callbacks restore payEnabled and
 * dismiss the progress.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.braroza.cn.movie.R;

class SaveOrderHandler extends AsyncHttpResponseHandler {
    final SelectSalesActivity activity;

    SaveOrderHandler(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // payEnabled is set back to true at the start of both callbacks, before the outcome is
        // known.
        activity.payEnabled = true;
        error.printStackTrace();
        DialogHelper.showToastRes(activity, R.string.order_failed);
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.payEnabled = true;
        String content = new String(responseBody);
        Logger.info("", "https://api.cinema.example/app/order/saveOrder.fo" + content);
        // A non-200 status shows nothing; it only reaches the final dismissProgress.
        if (statusCode == 200 && content != null) {
            try {
                JSONObject json = new JSONObject(content);
                if ("00".equals(json.getString("RS_CD"))) {
                    String orderCode = json.getString("ORDER_CODE");
                    DialogHelper.showToastRes(activity, R.string.order_success);
                    Intent intent = new Intent(activity, OrderConfirmActivity.class);
                    intent.putExtra("orderCode", orderCode);
                    // The order code is also written through Logger.logWithTime under
                    // SelectSalesActivity's class name.
                    Logger.logWithTime(SelectSalesActivity.class.getName(), "saveOrder : " + orderCode);
                    activity.startActivity(intent);
                    activity.dismissProgress();
                } else {
                    activity.dismissProgress();
                    DialogHelper.showToast(activity, json.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.dismissProgress();
                DialogHelper.showToastRes(activity, R.string.order_failed);
            }
        }
        activity.dismissProgress();
    }
}
