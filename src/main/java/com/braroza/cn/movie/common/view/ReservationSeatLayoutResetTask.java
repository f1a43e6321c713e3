/*
 * Runnable that closes a seat-layout touch session by clearing the touched flag and hiding the
 * minimap.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class ReservationSeatLayoutResetTask implements Runnable {
	
	final ReservationSeatLayout seatLayout;
	
	ReservationSeatLayoutResetTask(ReservationSeatLayout seatLayout) {
		this.seatLayout = seatLayout;
	}
	
	@Override
	public void run() {
		seatLayout.touched = false;
		seatLayout.minimapView.setVisibility(View.GONE);
		if (seatLayout.listener != null) {
			// The listener gets the layout's current zoom and focus point; with no listener set,
			// only the flag and minimap change.
			seatLayout.listener.onZoomEnd(seatLayout.zoom, seatLayout.focusX, seatLayout.focusY);
		}
	}
}
