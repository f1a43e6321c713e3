/*
 * Receives the server's verdict on a coupon number sent by CouponValidateClickListener and reaches
 * the order screen through that listener's activity field. A valid coupon is rebuilt from the
 * reply and placed in the activity's coupon list. Every failure path shows a toast rather than a
 * dialog.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class CouponValidateHandler extends AsyncHttpResponseHandler {

	final CouponValidateClickListener owner;
	
	CouponValidateHandler(CouponValidateClickListener main) {
		this.owner = main;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
		arg3.printStackTrace();
		DialogHelper.showLongToastRes(this.owner.activity, R.string.error_prepay);
		this.owner.activity.dismissLoading();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The reply is URL-decoded before JSON parsing, so %xx escapes and '+' signs are turned
		// into characters.
		String response = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://api.cinema.example/app/pay/validcoupon.fo:" + response);

		if (statusCode == 200 && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				if ("00".equals(json.getString("RS_CD"))) {
					CouponDiscount coupon = new CouponDiscount();
					coupon.setCPN_NO(json.getString("CPN_NO"));
					coupon.setDSC_NM(json.getString("DSC_NM"));
					coupon.setAVL_TO_DT(json.getString("AVL_TO_DT"));
					
					// Inserting at index 0 puts the newest validated coupon at the top before the
					// list is redrawn.
					this.owner.activity.coupons.add(0, coupon);
					this.owner.activity.refreshCouponList(false);
				} else {
					String errorMsg = json.getString("RS_MSG");
					DialogHelper.showLongToast(this.owner.activity, errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showLongToastRes(this.owner.activity, R.string.error_prepay);
			}
		} else {
			DialogHelper.showLongToastRes(this.owner.activity, R.string.error_prepay);
		}
		// No branch returns early, so loading is hidden after success, server errors and parse
		// errors alike.
		this.owner.activity.dismissLoading();
	}
}
