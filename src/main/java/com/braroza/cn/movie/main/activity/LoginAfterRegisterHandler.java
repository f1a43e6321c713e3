/*
 * Handles a login reply on the registration screen. On result code "00" it builds the user from
 * the memberInfo field and stores it in AppStateManager together with several state flags. If auto
 * login is on, it also saves the encrypted mobile and password. It then hands the optional
 * webview_url intent extra to RegisterResultTask, which hides the loading indicator and closes the
 * screen. Every other outcome hides the indicator here and shows the second server-error toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.content.SharedPreferences;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class LoginAfterRegisterHandler extends AsyncHttpResponseHandler {
    /**
     * Password supplied by the caller; it is written into the user info and, encrypted, into
     * preferences.
     */
    private final String password;
    private final String mobile;
    final RegisterActivity activity;

	LoginAfterRegisterHandler(RegisterActivity activity, String password,
            String mobile) {
        this.activity = activity;
        this.password = password;
        this.mobile = mobile;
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
					Gson gson = new Gson();
                    CgvUserInfo userInfo = gson.fromJson(
                            jsonObj.getString("memberInfo"), CgvUserInfo.class);
                    // M_TYPE is read from the top-level object rather than memberInfo, and the
                    // password comes from the caller, not from the reply.
                    userInfo.setM_TYPE(jsonObj.getString("M_TYPE"));
                    userInfo.setMBR_PWD(password);
					AppStateManager.getInstance().setUserInfo(userInfo);
					AppStateManager.getInstance().setLoading(true);
					AppStateManager.getInstance().setGuideShown(true);
					AppStateManager.getInstance().setNoticeShown(true);
					AppStateManager.getInstance().setFirstLaunch(true);
                    SharedPreferences prefs = AppStateManager.getInstance()
                            .getPreferences(activity);
                    // auto_login defaults to true, so the credentials are saved when no preference
                    // is stored.
                    if (prefs.getBoolean("auto_login", true)) {
						// An encryption failure is only logged; both commits come after both
						// encryptions, so nothing is saved and the login still proceeds.
						try {
                            String encMobile = CommonUtils.desEncrypt(mobile);
                            String encPwd = CommonUtils.desEncrypt(password);
                            prefs.edit().putString("login_mobile", encMobile)
                                    .commit();
                            prefs.edit().putString("login_password", encPwd)
                                    .commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
                    // If the extra is absent, getStringExtra returns null and the task receives
                    // null.
                    String webviewUrl = activity.getIntent().getStringExtra(
                            "webview_url");
					new RegisterResultTask(this, activity).execute(webviewUrl, "");
                } else {
					activity.hideLoading();
					DialogHelper.showToastRes(activity, R.string.alert_server_error_2);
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
