/*
 * Handles the profile update reply. RS_CD "00" shows a success toast and dismisses the edit dialog
 * if there is one. Any other code shows RS_MSG, and a network failure or bad JSON shows the
 * update-failure toast. Loading is hidden in both callbacks.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class UpdateInfoResponseHandler extends AsyncHttpResponseHandler {
    final UserInfoActivity activity;

    UpdateInfoResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        arg3.printStackTrace();
        activity.hideLoading();
        DialogHelper.showToastRes(activity, R.string.text_update_failure);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        String result = new String(arg2);
        Logger.info("", result);
        // A non-200 status shows no toast at all and only hides loading.
        if (arg0 == 200 && result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    DialogHelper.showToastRes(activity,
                            R.string.text_update_success);
                    // The null check lets a save succeed when no edit dialog was opened.
                    if (activity.editDialog != null) {
                        activity.editDialog.dismiss();
                    }
                } else {
                    String rsMsg = res.getString("RS_MSG");
                    DialogHelper.showToast(activity, rsMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(activity, R.string.text_update_failure);
            }
        }
        activity.hideLoading();
    }
}
