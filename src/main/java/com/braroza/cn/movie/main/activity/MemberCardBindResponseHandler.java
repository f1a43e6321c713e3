/*
 * Handles the member card check reply and hides the member card loading view on every path, before
 * parsing on success. A "00" reply stores the entered password in extraParams under the card
 * number. It then selects the card with that password and starts the discount query with
 * MemberCardSelectCallback. Other outcomes show the server message or valid_member_card_failed.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.MemberCard;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证会员卡网络请求结果处理类。
 */
class MemberCardBindResponseHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;

	private final String password;

	private final MemberCard memberCard;

	MemberCardBindResponseHandler(OrderConfirmActivity activity, MemberCard memberCard, String password) {
		this.activity = activity;
		this.memberCard = memberCard;
		this.password = password;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responsebody, Throwable error) {
		error.printStackTrace();
		activity.dismissMemberCardLoading();

		DialogHelper.showMessage(activity, R.string.valid_member_card_failed);
	}

	/**
	 * 解析验证结果。
	 * 
	 *  - 成功：记录密码并查询折扣；
	 *  - 失败：提示错误信息。
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 验证会员卡请求结果
		activity.dismissMemberCardLoading();

		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/pay/validMemberCard.fo" + result);
		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					// 根据结果查询折扣
					activity.extraParams.put(memberCard.getMBR_CRD_NO(), password);
					
					// The card is selected before the query runs; if the result is not OK, the
					// callback resets selectedMemberCard to pendingMemberCard.
					activity.selectedMemberCard = memberCard;

					activity.selectedMemberCard.setMEMBER_CARD_PWD(password);
					activity.queryDiscount(new MemberCardSelectCallback(this, memberCard));
				} else {
					// 验证失败
					DialogHelper.showMessageDialog(activity, jsonObject.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showMessage(activity, R.string.valid_member_card_failed);
			}
		} else {
			DialogHelper.showMessage(activity, R.string.valid_member_card_failed);
		}
	}

}
