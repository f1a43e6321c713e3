/*
 * Handles the seat response when ReservationSeatActivity switches to the next or previous
 * schedule. On a "00" result code it parses the seat list with Gson and rebuilds the seat layout
 * from that list and the grid size. It then moves the activity's position one step in the
 * requested direction and binds that schedule. Any other result code shows the server's message,
 * an exception shows a query-failed message, and a failed request replaces the loading view with
 * the refresh layout.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class LoadSeatHandler extends AsyncHttpResponseHandler {
	
	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideLoadingDialog();
    	error.printStackTrace();
    	activity.findViewById(R.id.activity_loading).setVisibility(View.GONE);
    	activity.findViewById(R.id.reservation_seat_refresh_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        Logger.info("","https://tickets.example/app/schedule/scheduleSeat.fo" + json);
        
        try {
            if (statusCode == HttpStatus.SC_OK && json != null) {
            	
            	JSONObject jsonObject = new JSONObject(json);
            	
                String rs_cd = jsonObject.getString("RS_CD");
                if("00".equals(rs_cd)) {
                	String dataStr = jsonObject.getString("DATA");
                	Logger.info("loadData", dataStr);
                    int maxRow = jsonObject.getInt("TOTAL_ROWS");
                    int maxCol = jsonObject.getInt("TOTAL_COLS");
                    
                    // The cast to ArrayList works because Gson builds an ArrayList for a List
                    // type.
                    ArrayList<Seat> seatList = new Gson().fromJson(dataStr,new ScheduleSeatTypeToken(this).getType());
                    activity.updateSeatLayout(seatList,maxRow,maxCol);
                    
                    // The position moves only after a successful result, so a rejected or failed
                    // load keeps the current schedule; for example, position 2 becomes 3 when
                    // loading the next schedule and 1 when loading the previous one.
                    if(loadNext) {
                    	activity.position++;
                    } else {
                    	activity.position--;
                    }
                    
                    activity.selectedSchedule = activity.scheduleList.get(activity.position);
                    activity.bindScheduleInfo();
                    
                }else{
                	DialogHelper.showMessageDialog(activity, jsonObject.getString("RC_MSG"));
                }
                // Hides the loading dialog for both result codes; the catch below does the same
                // when parsing fails.
                activity.hideLoadingDialog();
            }
            
        }catch (Exception e) {
            e.printStackTrace();
            activity.hideLoadingDialog();
            DialogHelper.showMessage(activity, R.string.query_seat_failed);
        }
    };



	final ReservationSeatActivity activity;
	private final boolean loadNext;
	
	LoadSeatHandler(ReservationSeatActivity reservationActivity, boolean bool){
		activity = reservationActivity;
		loadNext = bool;
	}

};
