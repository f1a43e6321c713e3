/*
 * Handles the member binding HTTP reply for the become-member screen. Result code "00" logs the
 * user in with the openId and token given at construction, without dismissing loading here. Any
 * other code shows the server's RS_MSG as a toast. A non-200 status, a JSON error or a network
 * failure shows a generic error toast, each after dismissing loading.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员请求HTTP回调
 */
class MemberBindResponseHandler extends AsyncHttpResponseHandler {

    /**
     * openId and token are held only so they can be passed to activity.login once binding
     * succeeds.
     */
    private final String openId;

    private final String token;

    final BecomeMemberActivity activity;

    MemberBindResponseHandler(final BecomeMemberActivity activity, final String openId, final String token) {
        super();
        this.activity = activity;
        this.openId = openId;
        this.token = token;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseStr = new String(responseBody);
        if(statusCode == 200 && responseStr != null) {
            try {
                JSONObject _resJson = new JSONObject(responseStr);
                if("00".equals(_resJson.getString("RS_CD"))) {
                    activity.login(openId, token);
                } else {
                    activity.dismissLoading();
                    DialogHelper.showToast(activity, _resJson.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.dismissLoading();
                DialogHelper.showToastRes(activity, R.string.txt_error);
            }
        } else {
            activity.dismissLoading();
            DialogHelper.showToastRes(activity, R.string.txt_error);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.dismissLoading();
        error.printStackTrace();
        DialogHelper.showToastRes(activity, R.string.txt_error);
    }
}
