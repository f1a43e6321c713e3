/*
 * Handles the server reply to a password reset from ForgetActivity. On HTTP 200 with RS_CD "00" it
 * builds the signed-in user from the reply's memberInfo JSON and records it, along with several
 * flags, in AppStateManager. If auto-login is on, it also stores the mobile number and new
 * password encrypted in preferences, then hands off to a PasswordResetTask, which later closes the
 * loading dialog and the activity. Every other outcome closes the loading dialog, shows the
 * reset-failure toast and leaves the activity open.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetResponseHandler extends AsyncHttpResponseHandler {
	final ForgetActivity activity;
	private final String password;
	private final String mobile;
	
	PasswordResetResponseHandler(ForgetActivity activity,
			String password, String mobile){
		this.activity = activity;
		this.password = password;
		this.mobile = mobile;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dismissLoadingDialog();
		error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.reset_pwd_failure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String respStr = new String(responseBody);
		if(statusCode == HttpStatus.SC_OK && respStr != null){
			try {
				JSONObject resp = new JSONObject(respStr);
				String code = resp.getString("RS_CD");
				if("00".equals(code)){
					CgvUserInfo info = new Gson().fromJson(resp.getString("memberInfo"), CgvUserInfo.class);
					// M_TYPE is a top-level field of the reply rather than part of memberInfo, so
					// it is set after parsing; the password comes from the value passed in at
					// construction.
					info.setM_TYPE(resp.getString("M_TYPE"));
					info.setMBR_PWD(password);
					AppStateManager.getInstance().setLoading(true);
					AppStateManager.getInstance().setUserInfo(info);
					AppStateManager.getInstance().setGuideShown(true);
					AppStateManager.getInstance().setNoticeShown(true);
					AppStateManager.getInstance().setFirstLaunch(true);
					
					SharedPreferences preferences = AppStateManager.getInstance().getPreferences(activity);
					// auto_login reads as true when the key has never been written, so credentials
					// are saved unless the preference holds false.
					if(preferences.getBoolean("auto_login", true)){
						try {
							String mobileEn = CommonUtils.desEncrypt(mobile);
							String passwordEn = CommonUtils.desEncrypt(password);
							preferences.edit().putString("login_mobile", mobileEn).commit();
							preferences.edit().putString("login_password", passwordEn).commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Intent intent = activity.getIntent();
					
					String intentUrl = intent.getStringExtra("webview_url");
					PasswordResetTask loginTask = new PasswordResetTask(this, activity);
					// The loading dialog stays up here; PasswordResetTask dismisses it and
					// finishes the activity once login ends.
					loginTask.execute(intentUrl, "");
				}
				else{
					activity.dismissLoadingDialog();
					DialogHelper.showToastRes(activity, R.string.reset_pwd_failure);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissLoadingDialog();
				DialogHelper.showToastRes(activity, R.string.reset_pwd_failure);
			}
		}
		else{
			activity.dismissLoadingDialog();
			DialogHelper.showToastRes(activity, R.string.reset_pwd_failure);
		}
	}

}
