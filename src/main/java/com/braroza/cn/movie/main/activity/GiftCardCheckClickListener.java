/*
 * Checks the gift card dialog input before asking the server. Empty fields stop with a toast, and
 * a card number already in giftCards stops with a message. Otherwise the popup closes, the loading
 * view shows, and the card number, auth code and order THAT_CD are posted.
 * GiftCardCheckResponseHandler receives the same two EditTexts and reads them again when the reply
 * arrives.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.GiftCertificate;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定新礼品卡的对话框的确定事件监听器。
 */
class GiftCardCheckClickListener implements View.OnClickListener {

	private final EditText cardNoEditText;

	private final EditText authCodeEditText;

	final OrderConfirmActivity activity;

	GiftCardCheckClickListener(OrderConfirmActivity outer, EditText cardNoEditText, EditText authCodeEditText) {
		this.activity = outer;
		this.cardNoEditText = cardNoEditText;
		this.authCodeEditText = authCodeEditText;
	}

	/**
	 * 验证礼品卡。
	 */
	@Override
	public void onClick(View view) {
		// The both-empty case is tested first but gives the same card-number toast as the next
		// branch, so an empty card number always takes priority over an empty auth code.
		if (CommonUtils.isEmpty(cardNoEditText.getText().toString()) && CommonUtils.isEmpty(authCodeEditText.getText().toString())) {
			// 礼品卡卡号为空
			DialogHelper.showLongToastRes(activity, R.string.gift_card_num_empty);
		} else if (CommonUtils.isEmpty(cardNoEditText.getText().toString())) {
			// 礼品卡卡号为空
			DialogHelper.showLongToastRes(activity, R.string.gift_card_num_empty);
		} else if (CommonUtils.isEmpty(authCodeEditText.getText().toString())) {
			// 验证码为空
			DialogHelper.showLongToastRes(activity, R.string.auth_code_empty);
		} else {
			activity.popupDialog.dismiss();
			GiftCertificate giftCertificate = new GiftCertificate();
			giftCertificate.setGFTCERT_NO(cardNoEditText.getText().toString());
			// contains relies on GiftCertificate.equals, tested against a probe whose only set
			// field is GFTCERT_NO.
			if (activity.giftCards.contains(giftCertificate)) {
				// 礼品卡已添加
				DialogHelper.dismissDialogs();
				DialogHelper.showMessage(activity, R.string.voucher_existed);
			} else {
				// 验证新礼品卡
				activity.showLoading();

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("GFTCERT_NO", cardNoEditText.getText().toString());
				params.put("I_AUTH_NO", authCodeEditText.getText().toString());
				params.put("THAT_CD", activity.orderInfo.getTHAT_CD());

				CommonUtils.postRequest(activity.httpClient, activity, "https://app.cinema.example/app/pay/validGiftCard.fo", params, new GiftCardCheckResponseHandler(this, cardNoEditText, authCodeEditText));
			}
		}
	}

}
