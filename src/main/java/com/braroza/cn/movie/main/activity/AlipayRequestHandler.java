/*
 * Handles the server reply that carries an Alipay request form for the current order. On RS_CD
 * "00" the CONTENT string goes to AlipayWebActivity as the "formContent" extra. Any other code
 * shows RS_MSG in a dialog, and failures or unparsable bodies show the generic retrieval error.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class AlipayRequestHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;
	
	AlipayRequestHandler(OrderConfirmActivity context) {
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
		this.activity.dismissLoading();
		// Unlike the app-params reply, this body is parsed as-is, without URL decoding.
		String response = new String(responseBody);
		Logger.info(OrderConfirmActivity.TAG, "https://api.cinema.example/app/pay/alipayrequest.fo:" + response);
		
		if (statusCode == 200 && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				if ("00".equals(json.getString("RS_CD"))) {
					String content = json.getString("CONTENT");
					Intent intent = new Intent(this.activity, AlipayWebActivity.class);
					intent.putExtra("formContent", content);
					// The outcome comes back to the activity's onActivityResult under request code
					// 10005.
					this.activity.startActivityForResult(intent, 10005);
				} else {
					DialogHelper.showMessageDialog(this.activity, json.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showMessage(this.activity, R.string.exception_data_retrieve);
			}
		} else {
			DialogHelper.showMessage(this.activity, R.string.exception_data_retrieve);
		}
	}

}
