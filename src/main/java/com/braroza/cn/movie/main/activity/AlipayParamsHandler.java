/*
 * Handles the server reply that supplies Alipay app-payment parameters for the order on
 * OrderConfirmActivity. Both callbacks dismiss the loading indicator first. A reply with RS_CD
 * "00" starts payment through the activity's pay method, RS_CD "113" jumps to the order success
 * screen, and any other code shows the server's message.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class AlipayParamsHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;
	
	AlipayParamsHandler(OrderConfirmActivity context) {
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
		// The body is URL-decoded before JSON parsing, so %xx escapes are expanded and any '+'
		// becomes a space.
		String response = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://api.cinema.example/app/pay/alipayappparams.fo:" + response);

		if (statusCode == 200 && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				if ("00".equals(json.getString("RS_CD"))) {
					// sellerId is assigned before pay is invoked, so the activity already holds it
					// during that call.
					this.activity.sellerId = json.getString("ALIPAY_AUTH_NO");
					this.activity.pay(json.getString("TITLE"), json.getString("DESC"), json.getString("PRICE"));
				} else if ("113".equals(json.getString("RS_CD"))) {
					Intent intent = new Intent(this.activity, OrderSuccessActivity.class);
					intent.putExtra("orderCode", this.activity.orderCode);
					this.activity.startActivityForResult(intent, 0);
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
