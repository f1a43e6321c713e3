/*
 * Handles the reply to a member login made with a mobile number and password. When RS_CD is "00",
 * it parses memberInfo into the activity's user info, adds M_TYPE and the password, and stores
 * that record with four flags in AppStateManager. It may also save both credentials DES-encrypted
 * in preferences, then runs a WebLoadCallback with the intent's webview_url extra. Every other
 * outcome shows the register_failed toast, and the loading view is dismissed first on all paths.
 */
package com.braroza.cn.movie.main.activity;

import android.content.SharedPreferences;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.braroza.cn.movie.R;

class BecomeMemberLoginHandler extends AsyncHttpResponseHandler {

	/**
	 * Login target whose userInfo field receives the parsed record and whose intent supplies the
	 * follow-up URL.
	 */
	final BecomeMemberActivity activity;

	private final String mobile;
	
	/**
	 * Kept because the response is not used for the password: it is written onto the user info and
	 * saved for auto login.
	 */
	private final String password;

	BecomeMemberLoginHandler(final BecomeMemberActivity activity, final String password, final String mobile) {
		this.activity = activity;
		this.password = password;
		this.mobile = mobile;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.activity.dismissLoading();
		error.printStackTrace();
		DialogHelper.showToastRes(this.activity, R.string.register_failed);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		this.activity.dismissLoading();
		String bodyStr = new String(body);
		if (statusCode == 200 && bodyStr != null) {
			try {
				JSONObject rootJO = new JSONObject(bodyStr);
				if ("00".equals(rootJO.getString("RS_CD"))) {
					Gson gson = new Gson();
					// The parsed object is assigned to the activity field first, so the setters
					// and AppStateManager below all work on that same instance.
					this.activity.userInfo = gson.fromJson(rootJO.getString("memberInfo"), CgvUserInfo.class);
					this.activity.userInfo.setM_TYPE(rootJO.getString("M_TYPE"));
					// Set after parsing, so it replaces any MBR_PWD value that memberInfo carried.
					this.activity.userInfo.setMBR_PWD(this.password);
					AppStateManager.getInstance().setUserInfo(this.activity.userInfo);
					AppStateManager.getInstance().setLoading(true);
					AppStateManager.getInstance().setGuideShown(true);
					AppStateManager.getInstance().setNoticeShown(true);
					AppStateManager.getInstance().setFirstLaunch(true);
					
					SharedPreferences preferences = AppStateManager.getInstance().getPreferences(this.activity);
					// The default is true, so credentials are saved when auto_login was never
					// written.
					if (preferences.getBoolean("auto_login", true)) {
						try {
							String mobileEncrypted = CommonUtils.desEncrypt(mobile);
							String passwordEncrypted = CommonUtils.desEncrypt(password);
							// Each value uses its own editor and a synchronous commit, so both are
							// on disk before the web load starts.
							preferences.edit().putString("login_mobile", mobileEncrypted).commit();
							preferences.edit().putString("login_password", passwordEncrypted).commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String webview_url = this.activity.getIntent().getStringExtra("webview_url");
					// getStringExtra gives null when the intent has no webview_url, and that null
					// is passed on as is.
					new WebLoadCallback(this, activity, mobile, password).execute(webview_url,"");
				} else {
					DialogHelper.showToastRes(this.activity, R.string.register_failed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(this.activity, R.string.register_failed);
			}
		} else {
			DialogHelper.showToastRes(this.activity, R.string.register_failed);
		}
	}

}
