/*
 * Turns the gift card check reply into a list entry. A "00" reply whose MONEY is above zero adds
 * the card to the top of giftCards and selects it. If discountInfo allows, the discount query then
 * runs with GiftCardSelectCallback; otherwise the earlier selection is restored at once. Every
 * other outcome hides the loading view here and shows a message.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.GiftCertificate;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证礼品卡网络请求结果处理类。
 */
class GiftCardCheckResponseHandler extends AsyncHttpResponseHandler {

	private final EditText cardNoEditText;

	private final EditText authCodeEditText;

	final GiftCardCheckClickListener parent;

	GiftCardCheckResponseHandler(GiftCardCheckClickListener parent, EditText cardNoEditText, EditText authCodeEditText) {
		this.parent = parent;
		this.cardNoEditText = cardNoEditText;
		this.authCodeEditText = authCodeEditText;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		parent.activity.dismissLoading();

		DialogHelper.showMessage(parent.activity, R.string.valid_gift_card_failed);
	}

	/**
	 * 解析验证结果。
	 * 
	 *  - 成功：金额大于0时添加到礼品卡列表；
	 *  - 失败：提示错误信息。
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 验证礼品卡请求结果
		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/pay/validGiftCard.fo:" + result);

		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					// 添加到礼品卡列表并刷新
					String money = jsonObject.getString("MONEY");
					// MONEY is parsed as a double, so "0" or "0.00" is rejected while "0.01" is
					// accepted.
					if (Double.parseDouble(money) > 0) {
						GiftCertificate giftCertificate = new GiftCertificate();
						giftCertificate.setGFTCERT_NO(cardNoEditText.getText().toString());
						giftCertificate.setGFTCERT_AUTH_NO(authCodeEditText.getText().toString());
						giftCertificate.setGFTCERT_PRICE(money);

						// Index 0 puts the new card first, and it stays in the list even when the
						// else branch below restores the previous selection.
						parent.activity.giftCards.add(0, giftCertificate);

						parent.activity.selectedGiftCard = giftCertificate;

						// The query runs when discountInfo is null or its THIRD_AMT is above zero,
						// for example 12.5. At 0.0 or below, the card is only listed, not applied.
						if (parent.activity.discountInfo == null || !(parent.activity.discountInfo.getTHIRD_AMT() <= 0.0F)) {
							// Loading stays visible on this path; it is
							// GiftCardSelectCallback.onResult that dismisses it.
							parent.activity.queryDiscount(new GiftCardSelectCallback(this, giftCertificate));
						} else {
							// 剩余支付金额为0，恢复原先选择的礼品卡
							parent.activity.selectedGiftCard = parent.activity.pendingGiftCard;

							parent.activity.refreshGiftCardList();
							parent.activity.dismissLoading();
						}
					} else {
						// 已无可用金额
						parent.activity.dismissLoading();
						DialogHelper.showMessage(parent.activity, R.string.gift_card_no_cash);
					}
				} else {
					// 验证失败
					parent.activity.dismissLoading();
					DialogHelper.showMessageDialog(parent.activity, jsonObject.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				parent.activity.dismissLoading();
				DialogHelper.showMessage(parent.activity, R.string.valid_gift_card_failed);
			}
		} else {
			parent.activity.dismissLoading();
			DialogHelper.showMessage(parent.activity, R.string.valid_gift_card_failed);
		}
	}

}
