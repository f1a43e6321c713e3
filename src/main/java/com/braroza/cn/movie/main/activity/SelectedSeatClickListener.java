/*
 * Deselects a seat from the selected list by clicking its view in the seat grid, which runs that
 * view's own click listener.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.TextView;

class SelectedSeatClickListener implements View.OnClickListener {
	@Override
    public void onClick(View v) {
        // firstLineInit acts as a gate: it is cleared here and set back by message 11 after 500
        // ms, so further taps within that time are ignored.
        if (adapter.activity.firstLineInit) {
        	adapter.activity.firstLineInit = false;
            String[] array;
            array = ((String) seatView.getTag()).split( adapter.separator );

            // Tag fields 2 and 3 are 1-based, so a tag "…:3:7:…" targets seatViews[2][6].
            int row = Integer.parseInt(array[2]) - 1;
            int col = Integer.parseInt(array[3]) - 1;

            adapter.activity.seatLayout.seatViews[row][col].performClick();
            adapter.activity.handler.sendEmptyMessageDelayed(11, 500);
        }
    }
	
	private final TextView seatView;


	SelectedSeatClickListener(SeatAdapter seatAdapter,TextView textview) {
		adapter = seatAdapter;
		seatView = textview;
	}

	final SeatAdapter adapter;
};
