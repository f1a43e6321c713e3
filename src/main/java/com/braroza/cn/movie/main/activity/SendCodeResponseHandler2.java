/*
 * Handles the reply to a verification-code request for one phone and code type. On the success
 * code it starts a 60-second CodeCountDownTimer, shows a toast, and saves the formatted current
 * date in preferences with the phone number as the key. Code 77 shows a duplicate-password toast
 * for code type 3 and otherwise offers a dialog to use the existing account or retry. Other codes,
 * a non-200 status, a transport failure and JSON errors show a message and, when hasResult is set,
 * make dialogSubmitButton clickable again.
 */
package com.braroza.cn.movie.main.activity;

import android.content.SharedPreferences;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseHandler2 extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	private final String phone;
	/**
	 * Code type 3 changes how result code 77 is reported.
	 */
	private final String codeType;

	SendCodeResponseHandler2(LoginActivity activity, String phone, String codeType) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.codeType = codeType;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideLoading();
		if (activity.hasResult) {
			activity.dialogSubmitButton.setClickable(true);
			activity.dialogSubmitButton.setText(R.string.button_captcha);
		}
		error.printStackTrace();
		DialogHelper.showToastRes(activity, R.string.err_send_code_failure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		activity.hideLoading();
		if (statusCode != HttpStatus.SC_OK || response == null) {
			if (activity.hasResult) {
				activity.dialogSubmitButton.setClickable(true);
				activity.dialogSubmitButton.setText(R.string.button_captcha);
			}
			DialogHelper.showToastRes(activity, R.string.err_send_code_failure);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String loginSuccessCode = jsonObject.getString("");
				if ("00".equals(loginSuccessCode)) {
					if (activity.countDownTimer != null) {
						activity.countDownTimer = new CodeCountDownTimer(activity, 60000L, 1000L);
					}
					// The timer counts 60000 ms in 1000 ms steps, so the button stays locked for
					// about a minute while its label counts down.
					activity.countDownTimer.start();
					DialogHelper.showToastRes(activity, R.string.message_sms_success);
					String today = CommonUtils.formatDate("", new Date());
					SharedPreferences.Editor editor = activity.preferences.edit();
					// commit writes synchronously and returns whether it succeeded, which this
					// code does not check.
					editor.putString(phone, today).commit();
				} else {
					if ("77".equals(loginSuccessCode)) {
						if("3".equals(codeType)){
							DialogHelper.showLongToastRes(activity, R.string.err_duplicated_member_password);
							activity.dialogSubmitButton.setClickable(true);
							activity.dialogSubmitButton.setText("");	
						}else{
							// Both dialog buttons get this handler and the phone, so they can
							// reach the activity and act on the same number.
							DialogHelper.showResDialogTwoListeners(activity, 
								R.string.dialog_register_title_exception, R.string.dialog_button_use_account, R.string.dialog_button_retry, 
								new UseAccountClickListener(this, phone), new RetryClickListener(this, phone));						
						}
					} else {
						if (activity.hasResult) {
							activity.dialogSubmitButton.setClickable(true);
							activity.dialogSubmitButton.setText("");
						}
						DialogHelper.showToast(activity, jsonObject.getString("RS_MSG"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (activity.hasResult) {
					activity.dialogSubmitButton.setClickable(true);
					activity.dialogSubmitButton.setText(R.string.button_captcha);
				}
				DialogHelper.showToastRes(activity, R.string.err_send_code_failure);
			}
		}
	}

}
