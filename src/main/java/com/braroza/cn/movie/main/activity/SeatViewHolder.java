/*
 * Caches the label and delete button of one SeatAdapter row, so a recycled row is not searched
 * again.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.Button;
import android.widget.TextView;

class SeatViewHolder {
    TextView seatText;
    Button seatButton;


	final ReservationSeatActivity activity;
	
	SeatViewHolder(ReservationSeatActivity reservationActivity){
		activity = reservationActivity;
	}
};
