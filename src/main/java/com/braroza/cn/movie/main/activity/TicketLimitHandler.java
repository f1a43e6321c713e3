/*
 * Reads the ticket purchase limits for ReservationSeatActivity. On a "00" result code it stores
 * the store limit and today's store purchases on the activity. It then sets the hint text and the
 * seat layout's maximum to the number of seats still allowed. Failures and parse errors are only
 * printed, and the screen keeps its previous limits.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class TicketLimitHandler extends AsyncHttpResponseHandler {

	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    	error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        Logger.info("", "https://tickets.example/app/order/ticketlimit.fo" + " : " + json);

        try {
            if (statusCode == HttpStatus.SC_OK && json != null) {
                JSONObject jsonObject = new JSONObject(json);
                String rs_cd = jsonObject.getString("RS_CD");
                if("00".equals(rs_cd)) {
                    // 购票限制
                    int ticketLimit = jsonObject.getInt("TICKET_LIMIT");
                    // 已购票
                    int buyTicketNum = jsonObject.getInt("BUY_TICKET_NUM");
                    activity.storeLimit = jsonObject.getInt("STORE_LIMIT");
                    activity.storeTodayBuy = jsonObject.getInt("STORE_TODAY_BUY");

                    // Remaining seats are the limit minus tickets already bought, floored at 0: a
                    // limit of 6 with 2 bought gives 4, while 6 bought gives 0.
                    if(buyTicketNum >= ticketLimit) {
                    	activity.emptyHintText.setText("最多可选择0个座位");
                        // The seat layout may not exist yet when this reply arrives, so the cap is
                        // applied only if it does.
                        if(activity.seatLayout != null) {
                            activity.seatLayout.setMaxSeatCount(ticketLimit, 0);
                        }
                    } else {
                    	activity.emptyHintText.setText("最多可选择"+(ticketLimit - buyTicketNum)+"个座位");
                        if(activity.seatLayout != null) {
                            activity.seatLayout.setMaxSeatCount(ticketLimit, ticketLimit - buyTicketNum);
                        }
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    };


	final ReservationSeatActivity activity;
	
	TicketLimitHandler(ReservationSeatActivity reservationActivity){
		activity = reservationActivity;
	}

};
