/*
 * Handles the reply to the become-member request. On a success code "00" it goes straight into the
 * activity's login with the same mobile number and verification code it was built with. Otherwise
 * it hides the loading indicator and shows the server message or a failure toast. Loading is not
 * hidden on the "00" path, so the login that follows starts with it still shown.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class BecomeMemberResponseHandler2 extends AsyncHttpResponseHandler {
    final BecomeMemberActivity activity;
    /**
     * Kept from the request so that a successful reply can log in without asking the user again.
     */
    private final String mobile;
    private final String verifyCode;

    BecomeMemberResponseHandler2(BecomeMemberActivity activity, String mobile, String verifyCode) {
        this.activity = activity;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        activity.hideLoading();
        arg3.printStackTrace();
        DialogHelper.showToastRes(activity, R.string.text_get_code_failure);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        String result = new String(arg2);
        Logger.info("", "https://api.cinema.example/app/member/beMember.fo" + result);
        // A non-200 status, a body that is not JSON, or a missing RS_CD all end in the same
        // get-code failure toast.
        if (arg0 == 200 && result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    activity.login(mobile, verifyCode);
                } else {
                    activity.hideLoading();
                    String rsMsg = res.getString("RS_MSG");
                    DialogHelper.showToast(activity, rsMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.hideLoading();
                DialogHelper.showToastRes(activity, R.string.text_get_code_failure);
            }
        } else {
            activity.hideLoading();
            DialogHelper.showToastRes(activity, R.string.text_get_code_failure);
        }
    }
}
