/*
 * Handles the reply to a request for an SMS verification code. On a 200 response with RS_CD "00",
 * it starts the resend countdown and toasts success. It also records the send time under the
 * mobile number in preferences, which PhoneVerifyClickListener reads to block a new request within
 * 60 seconds. Other codes show RS_MSG, and failures show a generic toast.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 短信验证码获取监听器
 */
class SmsVerifyHandler extends AsyncHttpResponseHandler {

    final UserInfoActivity activity;

    SmsVerifyHandler(UserInfoActivity activity, String mobileNo) {
        this.activity = activity;
        this.mobileNo = mobileNo;
    }

    private final String mobileNo;

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        activity.dismissLoading();
        arg3.printStackTrace();
        DialogHelper.showToastRes(activity, R.string.get_sms_verify_code_failed);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // Unlike the save handler, the body is parsed without URL-decoding, and loading is hidden
        // before parsing.
        String result = new String(arg2);
        activity.dismissLoading();
        if (arg0 == 200 && null != result) {
            JSONObject smsResult = null;
            try {
                smsResult = new JSONObject(result);
                if ("00".equals(smsResult.getString("RS_CD"))) {
                    activity.countDownTimer.start();
                    DialogHelper.showToastRes(activity, R.string.get_sms_verify_code_success);
                    // Stored in yyyyMMdd HHmmss form, the same pattern PhoneVerifyClickListener
                    // parses; changing one requires changing the other.
                    String timeStr = CommonUtils.formatDate("yyyyMMdd HHmmss", new Date());
                    activity.prefs.edit().putString(mobileNo, timeStr).commit();
                } else {
                    DialogHelper.showToast(activity, smsResult.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(activity, R.string.get_sms_verify_code_failed);
            }
        } else {
            DialogHelper.showToastRes(activity, R.string.get_sms_verify_code_failed);
        }
    }

}
