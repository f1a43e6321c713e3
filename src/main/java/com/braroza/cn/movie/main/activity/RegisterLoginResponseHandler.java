/*
 * Handles a server reply on the registration screen. On result code "00" it calls activity.login
 * with the same mobile and password and leaves the loading indicator up. Any other code, a bad
 * status or bad JSON hides the indicator and shows either the server's RS_MSG or the second
 * server-error toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.DialogHelper;

class RegisterLoginResponseHandler extends AsyncHttpResponseHandler {
    private final String password;
    private final String mobile;
    final RegisterActivity activity;

	/**
	 * The arguments run mobile then password, the reverse of LoginAfterRegisterHandler's
	 * constructor, so callers must match each order.
	 */
	RegisterLoginResponseHandler(RegisterActivity activity, String mobile,
            String password) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
	}

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
		activity.hideLoading();
		e.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.alert_server_error_2);
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String str = new String(responseBody);
		if (statusCode == HttpStatus.SC_OK && str != null) {
			try {
                JSONObject jsonObj = new JSONObject(str);
				if ("00".equals(jsonObj.getString("RS_CD"))) {
					// The loading indicator stays visible here, so hiding it is left to whatever
					// login triggers.
					activity.login(mobile, password);
                } else {
					activity.hideLoading();
					DialogHelper.showToast(activity, jsonObj.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.hideLoading();
				DialogHelper.showToastRes(activity, R.string.alert_server_error_2);
			}
        } else {
			activity.hideLoading();
			DialogHelper.showToastRes(activity, R.string.alert_server_error_2);
		}
	}
}
