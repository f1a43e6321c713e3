/*
 * Loads the member profile. On RS_CD "00", Gson turns the MBR_INFO string into a CgvUserInfo. The
 * handler marks it with M_TYPE "1", publishes it to AppStateManager, copies getThatInfo into the
 * activity's cinema field and asks the activity to refresh. Other codes show RS_MSG in a dialog,
 * and a non-200 status or bad JSON shows a load-error message. A network failure swaps the loading
 * view for the error view.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
    final UserInfoActivity activity;

    UserInfoResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.dismissProgress();
        error.printStackTrace();

        // On failure the loading view is swapped for the error view.
        activity.findViewById(R.id.loading).setVisibility(View.GONE);
        activity.findViewById(R.id.errorshow).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        result = URLDecoder.decode(result);
        Logger.info("", result);
        if (statusCode == 200 && result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    Gson gson = new Gson();
                    // MBR_INFO is read with getString and then parsed by Gson, so the profile
                    // arrives as JSON text nested inside the reply.
                    activity.userInfo = gson.fromJson(res.getString("MBR_INFO"), CgvUserInfo.class);
                    // M_TYPE is set to "1" before the object is shared, so AppStateManager holds
                    // the marked copy.
                    activity.userInfo.setM_TYPE("1");
                    AppStateManager.getInstance().setUserInfo(activity.userInfo);
                    activity.cinema = activity.userInfo.getThatInfo();

                    // refreshUserInfo is called only after userInfo and cinema have both been set.
                    activity.refreshUserInfo();
                } else {
                    String rsMsg = res.getString("RS_MSG");
                    DialogHelper.showMessageDialog(activity, rsMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showMessage(activity, R.string.text_load_error);
            }
        } else {
            DialogHelper.showMessage(activity, R.string.text_load_error);
        }

        // Progress and the loading view are dismissed on every success path, including JSON and
        // non-200 errors.
        activity.dismissProgress();
        activity.hideLoadingView();
    }
}
