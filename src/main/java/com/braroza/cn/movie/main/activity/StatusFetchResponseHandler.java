/*
 * Handles the binding-status query. On RS_CD "00" it stores STATUS1, STATUS2 and STATUS3 in the
 * activity's pending fields and passes them to showBindStatus; otherwise it toasts the server
 * message. A network failure dismisses progress and shows a message, while a received reply hides
 * loading.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.R;

class StatusFetchResponseHandler extends AsyncHttpResponseHandler {
    final UserInfoActivity activity;

    StatusFetchResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.dismissProgress();
        error.printStackTrace();
        DialogHelper.showMessage(activity, R.string.query_third_banding_failed);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.info("", result);
        if (statusCode == 200 && result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    // All three keys must be present. A missing one throws before showBindStatus
                    // runs and falls through to the failure toast, even if earlier fields were
                    // already stored.
                    activity.pendingNickname = res.getString("STATUS1");
                    activity.pendingName = res.getString("STATUS2");
                    activity.pendingSex = res.getString("STATUS3");

                    activity.showBindStatus(activity.pendingNickname, activity.pendingName, activity.pendingSex);

                } else {
                    DialogHelper.showToast(activity, res.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(activity, R.string.query_third_banding_failed);
            }
        }
        // Runs after every reply that reaches onSuccess, including non-200 statuses and parse
        // errors.
        activity.hideLoading();
    }
}
