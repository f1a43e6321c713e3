/*
 * Handles the server reply to a request made for SelectSalesActivity. An RS_CD of "00" finishes
 * the activity. Any other code, a JSON error or a network failure dismisses the progress and shows
 * a network-error dialog.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CancelOrdersHandler extends AsyncHttpResponseHandler {
    final SelectSalesActivity activity;

    CancelOrdersHandler(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        activity.dismissProgress();
        DialogHelper.showMessageDialog(activity, "网络异常，请重试");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.dismissProgress();
        // The body is URL-decoded with the platform default charset before it is parsed as JSON.
        String content = URLDecoder.decode(new String(responseBody));
        Logger.info("", "https://api.cinema.example/app/that/queryNearestCityAndThat.fo" + content);
        // A status other than 200 only dismisses the progress; the activity stays open and no
        // dialog is shown.
        if (statusCode == 200 && content != null) {
            try {
                if ("00".equals(new JSONObject(content).getString("RS_CD"))) {
                    // Returning here keeps the error dialog below from showing after the finish.
                    activity.finish();
                    return;
                }
                activity.dismissProgress();
                DialogHelper.showMessageDialog(activity, "网络异常，请重试");
            } catch (JSONException e) {
                activity.dismissProgress();
                e.printStackTrace();
                DialogHelper.showMessageDialog(activity, "网络异常，请重试");
            }
        }
    }
}
