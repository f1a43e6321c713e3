/*
 * Checks the voucher dialog input and binds a new voucher. Empty fields stop with a toast, and a
 * number already in the list stops with a message. Otherwise the popup closes, loading is shown,
 * and the number, auth code and member MBR_NO are posted, with VoucherBindResponseHandler taking
 * the reply.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDetail;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定新抵用券的对话框的确定事件监听器。
 * 
 */
class VoucherBindClickListener implements View.OnClickListener {

	private final EditText cardNoEditText;

	private final EditText authCodeEditText;

	final OrderConfirmActivity activity;

	VoucherBindClickListener(OrderConfirmActivity outer, EditText cardNoEditText, EditText authCodeEditText) {
		this.activity = outer;
		this.cardNoEditText = cardNoEditText;
		this.authCodeEditText = authCodeEditText;
	}

	/**
	 * 绑定新抵用券。
	 */
	@Override
	public void onClick(View view) {
		// Both-empty and number-empty give the same voucher_num_empty toast, so the auth code
		// toast appears only when a number was typed.
		if (CommonUtils.isEmpty(cardNoEditText.getText().toString()) && CommonUtils.isEmpty(authCodeEditText.getText().toString())) {
			// 抵用券号码为空
			DialogHelper.showLongToastRes(activity, R.string.voucher_num_empty);
		} else if (CommonUtils.isEmpty(cardNoEditText.getText().toString())) {
			// 抵用券号码为空
			DialogHelper.showLongToastRes(activity, R.string.voucher_num_empty);
		} else if (CommonUtils.isEmpty(authCodeEditText.getText().toString())) {
			// 验证码为空
			DialogHelper.showLongToastRes(activity, R.string.auth_code_empty);
		} else {
			activity.popupDialog.dismiss();
			CouponDetail couponDetail = new CouponDetail();
			couponDetail.setCPN_NO(cardNoEditText.getText().toString());
			// The duplicate test depends on CouponDetail.equals; only the card number is set here, so a
			// match must rest on that field alone.
			if (activity.vouchers.contains(couponDetail)) {
				// 抵用券已添加
				DialogHelper.showMessage(activity, R.string.voucher_existed);
			} else {
				// 绑定新抵用券
				activity.showLoading();

				Map<String, Object> params = new HashMap<String, Object>();
				// The voucher number goes out under the GFTCERT_NO key, the same key the gift card
				// check uses, and the bind reply returns it under that key too.
				params.put("GFTCERT_NO", cardNoEditText.getText().toString());
				params.put("I_AUTH_NO", authCodeEditText.getText().toString());
				params.put("MBR_NO", activity.userInfo.getMBR_NO());

				CommonUtils.postRequest(activity.httpClient, activity, "https://app.cinema.example/app/voucher/binding.fo", params, new VoucherBindResponseHandler(this));
			}
		}
	}

}
