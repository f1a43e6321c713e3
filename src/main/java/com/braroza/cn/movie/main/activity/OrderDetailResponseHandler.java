/*
 * Loads an order's details for the order success screen. The reply must be a 200 whose URL-decoded
 * JSON has result code "00". Gson then parses DATAS into an OrderDetail, SALES into a GoodsSale
 * list and SEATS into a SeatSale list, stores all three on the activity and calls bindOrderViews.
 * A failure, any other code or a JSON error shows the activity's load error instead.
 */
package com.braroza.cn.movie.main.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.common.bean.OrderDetail;
import com.braroza.cn.movie.util.Logger;

class OrderDetailResponseHandler extends AsyncHttpResponseHandler {
    final OrderSuccessActivity activity;

	OrderDetailResponseHandler(OrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        activity.showLoadError();
    }

	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String str = URLDecoder.decode(new String(responseBody));
        // Logs the endpoint address joined with the decoded body, under an empty tag.
        Logger.info("", "https://onapp.cinema.example/app/member/orderdetail.fo" + str);
        if (statusCode == HttpStatus.SC_OK && str != null) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                if ("00".equals(jsonObj.getString("RS_CD"))) {
                    Gson gson = new Gson();
                    // The TypeToken subclasses capture the generic list types at runtime, which
                    // Gson needs because a parameterised List class literal cannot be written.
                    Type salesType = new SalesListTypeToken2(this).getType();
                    Type seatsType = new SeatListTypeToken2(this).getType();
                    activity.orderDetail = gson.fromJson(jsonObj.getString("DATAS"), OrderDetail.class);
                    activity.orderItems = gson.fromJson(jsonObj.getString("SALES"), salesType);
                    activity.seatInfos = gson.fromJson(jsonObj.getString("SEATS"), seatsType);
                    // Runs only after all three fields are assigned, so binding sees the complete
                    // order.
                    activity.bindOrderViews();
                } else {
                    activity.showLoadError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showLoadError();
            }
        } else {
            activity.showLoadError();
        }
    }
}
