/*
 * Handles the server reply carrying UnionPay app-payment parameters for the current order. On
 * RS_CD "00" the TRADETN value is posted to the activity's handler as message code 3, which starts
 * the UnionPay plugin. Every other outcome shows an error.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class UnionPayParamsHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;
	
	UnionPayParamsHandler(OrderConfirmActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
		this.activity.dismissLoading();
		arg3.printStackTrace();
		DialogHelper.showMessage(this.activity, R.string.exception_data_retrieve);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Loading is not dismissed here on success, because PayResultHandler hides it when it
		// processes message 3. Each failure branch below hides it itself.
		String response = new String(responseBody);
		Logger.info(OrderConfirmActivity.TAG, "https://api.cinema.example/app/pay/unionpayappparams.fo:" + response);

		if (statusCode == 200 && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				if ("00".equals(json.getString("RS_CD"))) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 3;
					// getString throws if TRADETN is absent, so no message is sent and the catch
					// shows the generic error.
					msg.obj = json.getString("TRADETN");
					activity.handler.sendMessage(msg);
				} else {
					this.activity.dismissLoading();
					DialogHelper.showMessageDialog(this.activity, json.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.activity.dismissLoading();
				DialogHelper.showMessage(this.activity, R.string.exception_data_retrieve);
			}
		} else {
			this.activity.dismissLoading();
			DialogHelper.showMessage(this.activity, R.string.exception_data_retrieve);
		}
	}

}
