/*
 * Handles the server reply to a third-party login. On the success code it builds CgvUserInfo from
 * USER-INFO and adds M_TYPE and the activity's openId. It stores that in AppStateManager with the
 * guide, notice and first-launch flags set. It then reads requestCode and the callback JS function
 * from the launching intent and runs LoginSyncTask to finish the login. Other codes show RS_MSG in
 * a dialog, and failures and parse errors show err_server_failure as a toast.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class ThirdPartyLoginHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;

	ThirdPartyLoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.hideLoading();
		DialogHelper.showToastRes(activity, R.string.err_server_failure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		Logger.info("", "https://onapp.cinema.example/app/member/loginFromThridParty.fo" + response);
		if (statusCode != HttpStatus.SC_OK || response == null) {
			// This branch does not hide loading itself; the call after the if block covers every
			// onSuccess path.
			DialogHelper.showToastRes(activity, R.string.err_server_failure);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String loginSuccessCode = jsonObject.getString("");
				if ("00".equals(loginSuccessCode)) {
					Gson gson = new Gson();
					activity.userInfo=gson.fromJson(jsonObject.getString("USER-INFO"), CgvUserInfo.class);
					activity.userInfo.setM_TYPE(jsonObject.getString("M_TYPE"));
					activity.userInfo.setTHIRD_PARTY_OPEN_KEY(activity.openId);
					AppStateManager.getInstance().setUserInfo(activity.userInfo);
					AppStateManager.getInstance().setGuideShown(true);
					AppStateManager.getInstance().setNoticeShown(true);
					AppStateManager.getInstance().setFirstLaunch(true);
					Intent intent = activity.getIntent();
					activity.state = intent.getIntExtra("requestCode", 0);
					String mbrNo = intent.getStringExtra("");
					String callbackJsFun = intent.getStringExtra("callback_jsfun");
					LoginSyncTask task = new LoginSyncTask(ThirdPartyLoginHandler.this, activity);
					task.execute(mbrNo, callbackJsFun);
				}else{
					DialogHelper.showMessageDialog(activity, jsonObject.getString("RS_MSG"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogHelper.showToastRes(activity, R.string.err_server_failure);
			}
		}
		// Runs after every branch, including right after LoginSyncTask is started.
		activity.hideLoading();
	}
}
