/*
 * Adds a newly bound voucher to OrderConfirmActivity. A "00" reply builds a CouponDetail from the
 * reply's own fields, puts it first in vouchers and refreshes the list. A non-"00" code shows the
 * server message, and network, status or JSON errors show network_error.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新抵用券网络请求结果处理类。
 * 
 */
class VoucherBindResponseHandler extends AsyncHttpResponseHandler {

	final VoucherBindClickListener parent;

	VoucherBindResponseHandler(VoucherBindClickListener parent) {
		this.parent = parent;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		parent.activity.dismissLoading();

		// Failure here reports network_error, the same message used for non-200 and unparsable
		// replies.
		DialogHelper.showMessage(parent.activity, R.string.network_error);
	}

	/**
	 * 解析绑定结果。
	 * 
	 *  - 成功：添加到抵用券列表并刷新；
	 *  - 失败：提示错误信息。
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 绑定新抵用券请求结果
		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/voucher/binding.fo:" + result);

		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					// 添加到抵用券列表并刷新
					CouponDetail couponDetail = new CouponDetail();
					// All four values come from the reply, not the dialog input. A missing key
					// throws before the add below, so vouchers stays unchanged and the
					// JSONException branch runs.
					couponDetail.setCPN_NO(jsonObject.getString("GFTCERT_NO"));
					couponDetail.setCPN_NM(jsonObject.getString("CPN_NM"));
					couponDetail.setCPN_PWD(jsonObject.getString("I_AUTH_NO"));
					couponDetail.setUSE_TO_DY(jsonObject.getString("EXPR_DT"));

					// Adding at index 0 shows the new voucher first.
					parent.activity.vouchers.add(0, couponDetail);
					// Unlike every other path, this one does not call dismissLoading itself before
					// refreshVoucherList(false).
					parent.activity.refreshVoucherList(false);
				} else {
					// 绑定失败
					parent.activity.dismissLoading();
					DialogHelper.showMessageDialog(parent.activity, jsonObject.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				parent.activity.dismissLoading();
				DialogHelper.showMessage(parent.activity, R.string.network_error);
			}
		} else {
			parent.activity.dismissLoading();
			DialogHelper.showMessage(parent.activity, R.string.network_error);
		}
	}

}
