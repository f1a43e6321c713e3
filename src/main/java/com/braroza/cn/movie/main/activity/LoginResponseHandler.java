/*
 * Handles the reply to an account-and-password login. On a success code, an account containing "@"
 * leads to the phone-binding dialog. Any other account is parsed into a CgvUserInfo, stored in
 * AppStateManager and, if enabled, saved for auto-login. It is then handed to LoginCompleteTask
 * with the URL and callback name from the launching intent. Every other path dismisses the
 * progress and shows a message, and a timeout is told apart from other network failures.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler {
	final LoginActivity activity;
	private final String account;
	private final String password;
	private final long startTime;

	LoginResponseHandler(LoginActivity activity, String account,
			String password, long startTime) {
		super();
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.startTime = startTime;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.dismissProgress();
		error.printStackTrace();

		if (error instanceof SocketTimeoutException) {
			// Logs the milliseconds from startTime until the timeout.
			Logger.info("",System.currentTimeMillis() - startTime + "");
			DialogHelper.showMessage(activity, R.string.http_timeout);
		} else {
			DialogHelper.showMessage(activity, R.string.network_failed);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		Logger.info("","https://onapp.cinema.example/app/member/login.fo:" + result);
		if (statusCode == 200 && result != null) {
			try {
				JSONObject json = new JSONObject(result);

				if ("00".equals(json
						.getString(""))) {
					if (account.contains("@")) {
						// 显示弹框于用户绑定手机号
						activity.dismissProgress();
						activity.showLoginDialog();
					} else {
						Gson gson = new Gson();
						activity.userInfo = gson.fromJson(
								json.getString("memberInfo"),
								CgvUserInfo.class);
						// M_TYPE is read from the top level of the reply, not from memberInfo, and
						// ExpectClickListener later branches on it.
						activity.userInfo.setM_TYPE(json.getString("M_TYPE"));
						// In email mode the typed account is recorded as the mobile number. In
						// phone mode the parsed value is kept.
						if (!activity.phoneLoginMode) {
							activity.userInfo.setMOBILE_NO(account);
						}
						activity.userInfo.setMBR_PWD(password);
						AppStateManager.getInstance().setUserInfo(
								activity.userInfo);
						AppStateManager.getInstance().setLoading(true);
						AppStateManager.getInstance().setGuideShown(true);
						AppStateManager.getInstance().setNoticeShown(true);
						AppStateManager.getInstance().setFirstLaunch(true);

						SharedPreferences preferences = AppStateManager
								.getInstance().getPreferences(activity);
						// auto_login defaults to true when it was never set. Credentials are saved
						// only for phone mode logins, each DES-encrypted and committed separately.
						// If either encryption throws, nothing is saved and the login still goes
						// on.
						if (preferences.getBoolean(
								"auto_login", true)
								&& activity.phoneLoginMode) {
							try {
								String mobileNo = CommonUtils
										.desEncrypt(account);
								String mbrPassword = CommonUtils
										.desEncrypt(password);
								preferences
										.edit()
										.putString(
												"login_mobile",
												mobileNo).commit();
								preferences
										.edit()
										.putString(
												"login_password",
												mbrPassword).commit();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent intent = activity.getIntent();
						// requestCode defaults to 0 when the launching intent did not set it.
						activity.state = intent.getIntExtra(
								"requestCode", 0);
						
						String url = intent.getStringExtra("");
						String jsmethod = intent.getStringExtra("callback_jsfun");
						// The progress stays open on this path; LoginCompleteTask's
						// logLoginFailure override dismisses it and finishes the activity.
						new LoginCompleteTask(this,
								activity).execute(url,jsmethod);
					}
				} else {
					activity.dismissProgress();
					DialogHelper.showMessageDialog(activity,
							json.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissProgress();
				DialogHelper.showToastRes(activity, R.string.login_fail);
			}
		} else {
			activity.dismissProgress();
			DialogHelper.showToastRes(activity, R.string.login_fail);
		}
	}
}
