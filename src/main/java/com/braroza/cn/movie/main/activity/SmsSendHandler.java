/*
 * Handles the server reply to saving a new mobile number. On a 200 response whose JSON RS_CD is
 * "00", it stores the number on the user info, shows it, stops the countdown timer, closes the
 * edit dialog and toasts success. Otherwise it toasts RS_MSG or a generic failure message. The
 * loading indicator is hidden at the end of both callbacks.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

/**
 * 手机号保存结果监听器
 */
class SmsSendHandler extends AsyncHttpResponseHandler {

    final UserInfoActivity activity;

    SmsSendHandler(UserInfoActivity activity, String mobileNo) {
        this.activity = activity;
        this.mobileNo = mobileNo;
    }

    private final String mobileNo;

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        arg3.printStackTrace();
        activity.dismissLoading();
        DialogHelper.showToastRes(activity, R.string.mobile_save_failed);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // The body is decoded with the platform default charset and then URL-decoded before JSON
        // parsing.
        String result = URLDecoder.decode(new String(arg2));
        Logger.info("", result);
        if (arg0 == 200 && null != result) {
            JSONObject sendResult = null;
            try {
                sendResult = new JSONObject(result);
                // "00" is the success code; for any other code, RS_MSG from the server is shown
                // as-is.
                if ("00".equals(sendResult.getString("RS_CD"))) {
                    activity.userInfo.setMOBILE_NO(mobileNo);
                    // substring needs at least 11 characters in mobileNo or it throws; e.g.
                    // 12345678901 becomes 123-4567-8901.
                    String temp = mobileNo.substring(0, 3) + "-" + mobileNo.substring(3, 7) + "-" + mobileNo.substring(7, 11);
                    activity.mobileText.setText(mobileNo);
                    activity.countDownTimer.cancel();
                    activity.editDialog.dismiss();
                    DialogHelper.showToastRes(activity, R.string.mobile_saved);
                } else {
                    DialogHelper.showToast(activity, sendResult.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(activity, R.string.mobile_save_failed);
            }
        } else {
            DialogHelper.showToastRes(activity, R.string.mobile_save_failed);
        }
        // Runs after every success and error branch above, including the JSON error case.
        activity.dismissLoading();
    }

}
