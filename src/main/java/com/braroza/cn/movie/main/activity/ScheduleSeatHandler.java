/*
 * Handles the first seat response for ReservationSeatActivity. On a "00" result code it parses the
 * seat list with Gson and hands it, with the row and column totals, to updateSeatLayout. Any other
 * result code hides loading and shows the server message in a non-cancelable dialog whose button
 * closes the screen through CloseDialogClickListener. An exception does the same with a
 * network-failed message through FinishOnErrorClickListener, and a failed request swaps the
 * loading view for the refresh layout.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class ScheduleSeatHandler extends AsyncHttpResponseHandler {

	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    	error.printStackTrace();
    	activity.hideLoading();
    	activity.findViewById(R.id.activity_loading).setVisibility(View.GONE);
    	activity.findViewById(R.id.reservation_seat_refresh_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        Logger.info("","https://tickets.example/app/schedule/scheduleSeat.fo" +" : "+ json);

        try {
            // A non-200 status changes nothing on screen.
            if (statusCode == HttpStatus.SC_OK && json != null) {

            	JSONObject jsonObject = new JSONObject(json);
                String rs_cd = jsonObject.getString("RS_CD");
                if("00".equals(rs_cd)) {
                	
                	String dataStr = jsonObject.getString("DATA");
                	Logger.info("initData", dataStr);
                    int maxRow = jsonObject.getInt("TOTAL_ROWS");
                    int maxCol = jsonObject.getInt("TOTAL_COLS");

            		Logger.info("", "max  : " + maxRow + " , " + maxCol);

 
                    // Leaves the schedule position alone; only LoadSeatHandler moves it.
                    ArrayList<Seat> seatList = new Gson().fromJson(dataStr,new SeatListTypeToken3(this).getType());
                	activity.updateSeatLayout(seatList,maxRow,maxCol);
                }else{
                	activity.hideLoading();
                	// Passing false makes the dialog non-cancelable, so its button, which finishes
                	// the activity, is the way out.
                	DialogHelper.showDialogCancelable(activity, false, jsonObject.getString("RS_MSG"), "关闭", new CloseDialogClickListener(this));
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	activity.hideLoading();
        	DialogHelper.showResDialogCancelable(activity, false, R.string.network_failed, R.string.popup_close,
    				new FinishOnErrorClickListener(this));
        }
    };


	final ReservationSeatActivity activity;
	
	ScheduleSeatHandler(ReservationSeatActivity reservationActivity){
		activity = reservationActivity;
	}

};
