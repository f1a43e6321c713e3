/*
 * Handles the verification-code reply on the registration screen, following the same steps as
 * BecomeMemberResponseHandler. On result code "00" it starts the activity's countdown timer,
 * toasts that the code was sent and records the send time under passwordKey in prefs. On "77" it
 * shows a two-button dialog whose action closes the activity through DialogFinishListener. Other
 * codes toast the server's RS_MSG.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Preference key for the last send time, formatted yyyyMMdd HHmmss.
     */
    private final String passwordKey;
    final RegisterActivity activity;

	RegisterResponseHandler(RegisterActivity activity, String passwordKey) {
        this.activity = activity;
        this.passwordKey = passwordKey;
	}

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideLoading();
      error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.alert_server_error);
	}

	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String str = URLDecoder.decode(new String(responseBody));
		// Hidden before any branch, so every outcome of a delivered reply clears the indicator.
		activity.hideLoading();
        if (statusCode == HttpStatus.SC_OK && str != null) {
			try {
                JSONObject jsonObj = new JSONObject(str);
				if ("00".equals(jsonObj.getString("RS_CD"))) {
					activity.countDownTimer.start();
					DialogHelper.showToastRes(activity,
							R.string.alert_verify_sent);
                    String timeNow = CommonUtils.formatDate("yyyyMMdd HHmmss",
                            new Date());
					activity.prefs.edit().putString(passwordKey, timeNow).commit();
                } else if ("77".equals(jsonObj.getString("RS_CD"))) {
					DialogHelper.showMixedDialog(activity, R.string.alert_register_exist, "登录", "关闭", new DialogFinishListener(this));
                } else {
					DialogHelper.showToast(activity, jsonObj.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(activity, R.string.alert_server_error);
			}
        } else {
			DialogHelper.showToastRes(activity, R.string.alert_server_error);
		}
	}
}
