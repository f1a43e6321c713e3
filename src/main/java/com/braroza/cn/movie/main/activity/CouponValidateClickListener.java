/*
 * Handles the confirm button of the coupon-entry popup on the order screen. It checks the typed
 * coupon number locally and closes the popup. It then posts the number, with the member and order
 * numbers, for server validation. CouponValidateHandler later adds the coupon and hides the
 * loading indicator.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class CouponValidateClickListener implements View.OnClickListener {

	private final EditText input;
	
	final OrderConfirmActivity activity;
	
	CouponValidateClickListener(OrderConfirmActivity context, EditText anInput) {
		this.activity = context;
		this.input = anInput;
	}

	@Override
	public void onClick(View v) {
		// An empty entry only shows a toast and keeps the popup open for correction.
		if (CommonUtils.isEmpty(input.getText().toString())) {
			DialogHelper.showLongToastRes(activity, R.string.error_invalid_coupon_no);
			return;
		}
		this.activity.popupDialog.dismiss();
		
		CouponDiscount coupon = new CouponDiscount();
		coupon.setCPN_NO(input.getText().toString());
		// Duplicates are detected through CouponDiscount's contains check on a bean holding only the
		// number.
		if (this.activity.coupons.contains(coupon)) {
			DialogHelper.showMessage(this.activity, R.string.error_duplicated_coupon);
			return;
		}
		
		// Loading is shown only after both local checks pass; the handler dismisses it on every
		// outcome.
		this.activity.showLoading();
		
		Map<String, Object> params = new HashMap<String, Object>();
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("DSC_AUTH_NO", coupon.getCPN_NO());
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoading();
		}
		array.put(object);
		// COUPONS_LIST is a JSON array string holding one object, e.g. [{"DSC_AUTH_NO":"A123"}]
		// for input A123.
		params.put("COUPONS_LIST", array.toString());
		params.put("MBR_NO", this.activity.userInfo.getMBR_NO());
		params.put("ORDER_NO", this.activity.orderCode);
		CommonUtils.postRequest(this.activity.httpClient, this.activity, "https://api.cinema.example/app/pay/validcoupon.fo", params,
				new CouponValidateHandler(this));
	}
	
}
