/*
 * Runs the seat screen's Handler messages, keyed by what: 1 hides the bottom layout, 11 reopens
 * the delete-tap gate, 12 zooms the seat layout by row count, 13 draws seat names, and any other
 * code deselects the seat TextView carried in obj. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.Seat;

class SeatMessageCallback implements android.os.Handler.Callback {
	@Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1) {
        	activity.bottomLayout.setVisibility(View.GONE);
        } else if(msg.what == 11) {
        	activity.firstLineInit = true;
        } else if(msg.what == 12) {
            int maxRow = (Integer)msg.obj;
            // Zooms about the layout centre: 30 rows gives 3x, 20 rows gives 2x, and 14 or fewer
            // rows get no zoom.
            if(maxRow > 25)	{
                activity.seatLayout.zoomTo(3f, activity.seatLayout.getWidth() / 2, activity.seatLayout.getHeight() / 2);	//设置放大比例
            } else if(maxRow > 14) {
                activity.seatLayout.zoomTo(2f, activity.seatLayout.getWidth() / 2, activity.seatLayout.getHeight() / 2);	//设置放大比例
            }
            activity.seatLayout.requestLayout();
        } else if(msg.what == 13) {
            activity.drawSeatNames();
        } else {
        	TextView _seatView = (TextView)msg.obj;
        	activity.selectedSeatViews.remove(_seatView);

        	String _tag = (String) _seatView.getTag();
        	Seat _seat = (Seat) _seatView.getTag(R.id.seat_tag);
        	String[] _array = _tag.split(":");
        	// Field 4 of the tag is the key stored in selectedSeatCodes.
        	String _seatKey = _array[4];

        	activity.seatLayout.selectedSeatCodes.remove(_seatKey);
        	activity.seatLayout.selectedSeats.remove(_seat);

        	_seatView.setSelected(false);
        	_seatView.setText("");
        	_seatView.setBackgroundResource(R.drawable.seat_available);
        	_seatView.requestLayout();

        	activity.selectedSeatAdapter.notifyDataSetChanged();

        	// Shows the empty hint once the last selected seat is removed.
        	if (activity.selectedSeatViews.size() <= 0) {
        		activity.emptyHintText.setVisibility(View.VISIBLE);
            }
        	
            activity.seatLayout.setCanClick(true);
            activity.refreshTotalPrice();
        }
        return false;
    }


	final ReservationSeatActivity activity;
	SeatMessageCallback(ReservationSeatActivity seatActivity) {
        activity = seatActivity;
    }
};
