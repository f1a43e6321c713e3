/*
 * Handles the reply to MainActivity's home cinema query. A 200 reply is URL-decoded and parsed,
 * and when the result code is "00" the "theatre" object becomes a Cinema that is stored on the
 * activity, shared through AppStateManager and shown in the cinema label. A non-"00" code falls
 * back to activity.initDefaultCinema() without a message. A transport failure, a JSON error or a
 * non-200 status also falls back, and then shows the network-error dialog.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询首页影院的响应处理器
 *
 */
class CinemaQueryHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    CinemaQueryHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
        activity.initDefaultCinema();
        // 提示网络异常
        DialogHelper.showMessage(activity.mContext, R.string.dialog_network_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String resultStr = new String(data);
        // The body is URL-decoded before JSON parsing, so any '+' in the reply turns into a space.
        resultStr = URLDecoder.decode(resultStr);
        Logger.info(MainActivity.TAG, "https://onapp.movieapp.example/app/that/queryHomeThat.fo" + resultStr);
        if (statusCode == 200 && resultStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    Gson gson = new Gson();
                    // The cinema is first assigned to the activity, then that same object is
                    // handed to AppStateManager and read for the label, so all three see one
                    // instance.
                    activity.currCinema = gson.fromJson(jsonObj.getString("theatre"), Cinema.class);
                    AppStateManager.getInstance().setCinema(activity.currCinema);
                    activity.tvCinema.setText(activity.currCinema.getTHAT_NM());
                } else {
                    activity.initDefaultCinema();
                }
            } catch (JSONException e) {
                activity.initDefaultCinema();
                e.printStackTrace();
                // 提示网络异常
                DialogHelper.showMessage(activity.mContext, R.string.dialog_network_error);
            }
        } else {
            activity.initDefaultCinema();
            // 提示网络异常
            DialogHelper.showMessage(activity.mContext, R.string.dialog_network_error);
        }
    }
}
