/*
 * Reports the result of the want-to-see request from WannaClickListener. The success code sets
 * AppStateManager's loading flag, and any other code shows RS_MSG as a toast. A transport failure,
 * a non-200 status or a JSON error shows err_wanna_failure. The count and checkbox changed by the
 * click are left as they are in every case.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class WannaResponseHandler extends AsyncHttpResponseHandler {

	final WannaClickListener listener;

	WannaResponseHandler(WannaClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		DialogHelper.showMessage(listener.activity.mContext, R.string.err_wanna_failure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		if (statusCode != HttpStatus.SC_OK || response == null) {
			DialogHelper.showMessage(listener.activity.mContext, R.string.err_wanna_failure);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String loginSuccessCode = jsonObject.getString("");
				if ("00".equals(loginSuccessCode)) {
					// Only the shared flag is set here; no view on the activity is touched.
					AppStateManager.getInstance().setLoading(true);
				} else {
					String message = jsonObject.getString("RS_MSG");
					DialogHelper.showToast(listener.activity.mContext, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(listener.activity.mContext, R.string.err_wanna_failure);
			}
		}
	}

}
