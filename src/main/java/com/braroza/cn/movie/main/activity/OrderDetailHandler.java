/*
 * Handles the order-detail response. On a 200 status with result code "00", it parses DATAS into
 * the order info, SALES into the goods list and SEATS into the seat list, then continues by
 * loading the member account; this path does not hide the loading indicator. Each failure hides
 * loading and shows a non-cancelable dialog whose button closes the screen. The dialog shows the
 * server's RS_MSG when a code other than "00" came back.
 */
package com.braroza.cn.movie.main.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.OrderDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class OrderDetailHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	OrderDetailHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int rsCd, Header[] headers, byte[] body,
			Throwable error) {
		error.printStackTrace();
		activity.hideLoading();
		DialogHelper.showResDialogCancelable(activity, false,
				R.string.warning_title_no_net, R.string.warning_exit_no_net,
				new OrderDetailDialogExitFourthListener(this));
	}

	@Override
	public void onSuccess(int rsCd, Header[] headers, byte[] body) {
		// Unlike the other response handlers here, this one does not URL-decode the body before
		// parsing.
		String resp = new String(body);
		Logger.info(OrderConfirmActivity.TAG,
				"https://api.cinema.example/app/mycgv/orderdetail.fo : " + resp);
		if (rsCd == 200 && resp != null) {
			try {
				JSONObject obj = new JSONObject(resp);
				if ("00".equals(obj.getString("RS_CD"))) {
					Gson gson = new Gson();
					// The TypeToken subclasses keep the List element types, so Gson builds
					// GoodsSale and SeatSale objects.
					Type salesType = new SalesListTypeToken(this).getType();
					Type seatType = new SeatListTypeToken(this).getType();
					activity.orderInfo = gson.fromJson(obj.getString("DATAS"),
							OrderDetail.class);
					activity.orderItems = gson.fromJson(obj.getString("SALES"),
							salesType);
					activity.seats = gson.fromJson(obj.getString("SEATS"),
							seatType);
					activity.loadMemberAccount();
				} else {
					activity.hideLoading();
					DialogHelper.showDialogCancelable(
							activity, false, obj.getString("RS_MSG"), "关闭",
							new OrderDetailDialogExitListener(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.hideLoading();
				DialogHelper.showResDialogCancelable(
						activity, false, R.string.warning_title_no_net,
						R.string.warning_exit_no_net,
						new OrderDetailDialogExitSecondListener(this));
			}
		} else {
			activity.hideLoading();
			DialogHelper.showResDialogCancelable(activity, false,
					R.string.warning_title_no_net, R.string.warning_exit_no_net,
					new OrderDetailDialogExitThirdListener(this));
		}
	}
}
