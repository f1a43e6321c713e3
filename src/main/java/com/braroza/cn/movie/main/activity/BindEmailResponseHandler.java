/*
 * Handles the server reply to binding an email to a phone account. It is built with the phone
 * number and password so it can log straight in afterwards. A success code closes the login
 * dialog, drops the current user from AppStateManager, and calls LoginActivity.loginWithPhone with
 * the kept credentials. A network failure or an unparseable body shows the register_fail toast,
 * and any other result code shows the server's RS_MSG text.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindEmailResponseHandler extends AsyncHttpResponseHandler {
	final LoginActivity activity;
	private final String phone;
	private final String password;

	BindEmailResponseHandler(LoginActivity activity, String phone,
			String password) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.register_fail);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset. A status other than 200 reaches
		// neither branch, so no message is shown.
		String result = new String(responseBody);
		Logger.info("","https://onapp.cinema.example/app/member/bindingEmail.fo:" + result);
		if (statusCode == 200 && result != null) {
			try {
				JSONObject json = new JSONObject(result);

				if ("00".equals(json
						.getString(""))) {
					activity.loginDialog.dismiss();
					// 设置为未登录状态
					AppStateManager.getInstance().setUserInfo(null);
					activity.loginWithPhone(phone,
							password,
							"");
				} else {
					DialogHelper.showToast(activity,
							json.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(activity, R.string.register_fail);
			}
		}
	}
}
