/*
 * Handles the reply to a verification-code request from ForgetActivity. The loading dialog is
 * closed as soon as any reply arrives. Only HTTP 200 with RS_CD "00" starts the activity's
 * cooldown timer, shows the success toast and stores the send time in preferences under timeKey.
 * Any other outcome shows the server's message or the generic failure toast and leaves the timer
 * idle.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseHandler extends AsyncHttpResponseHandler {
	final ForgetActivity activity;
	private final String timeKey;
	
	SendCodeResponseHandler(ForgetActivity activity, String timeKey){
		this.activity = activity;
		this.timeKey = timeKey;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dismissLoadingDialog();
		error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.verification_code_faliure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String respStr = new String(responseBody);
		activity.dismissLoadingDialog();
		if(statusCode == HttpStatus.SC_OK && respStr != null){
			try {
				JSONObject resp = new JSONObject(respStr);
				String code = resp.getString("RS_CD");
				if("00".equals(code)){
					activity.timer.start();
					DialogHelper.showToastRes(activity, R.string.verification_code_success);
					// The send time is local time at second precision in the pattern yyyyMMdd
					// HHmmss, written synchronously with commit().
					String formatDate = CommonUtils.formatDate("yyyyMMdd HHmmss", new Date());
					activity.preferences.edit().putString(timeKey, formatDate).commit();
				}
				else{
					String msg = resp.getString("RS_MSG");
					DialogHelper.showToast(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(activity, R.string.verification_code_faliure);
			}
		}
		else{
			DialogHelper.showToastRes(activity, R.string.verification_code_faliure);
		}
	}

}
