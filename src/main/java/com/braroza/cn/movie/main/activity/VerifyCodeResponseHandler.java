/*
 * Handles the reply to the check of an entered verification code in ForgetActivity. On HTTP 200
 * with RS_CD "00" it passes the mobile number and the code on to activity.loginWithPassword. Every
 * other outcome closes the loading dialog and shows either the server's RS_MSG or the generic
 * verification-failure toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResponseHandler extends AsyncHttpResponseHandler {
	final ForgetActivity activity;
	private final String mobile;
	private final String verifyCode;
	
	VerifyCodeResponseHandler(ForgetActivity activity, String mobile, String verifyCode){
		this.activity = activity;
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dismissLoadingDialog();
		error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.verification_faliure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String respStr = new String(responseBody);
		if(statusCode == HttpStatus.SC_OK && respStr != null){
			try {
				JSONObject resp = new JSONObject(respStr);
				String code = resp.getString("RS_CD");
				if("00".equals(code)){
					// The code is passed as loginWithPassword's second argument; unlike every
					// other branch, this one does not dismiss the loading dialog.
					activity.loginWithPassword(mobile, verifyCode);
				}
				else{
					activity.dismissLoadingDialog();
					String msg = resp.getString("RS_MSG");
					DialogHelper.showToast(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissLoadingDialog();
				DialogHelper.showToastRes(activity, R.string.verification_faliure);
			}
		}
		else{
			activity.dismissLoadingDialog();
			DialogHelper.showToastRes(activity, R.string.verification_faliure);
		}
	}

}
