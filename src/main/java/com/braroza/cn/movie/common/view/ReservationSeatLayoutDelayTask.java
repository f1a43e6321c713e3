/*
 * Runnable that ends the seat layout's multi-touch state and then queues its hide task.
 */
package com.braroza.cn.movie.common.view;

class ReservationSeatLayoutDelayTask implements Runnable {
	
	final ReservationSeatLayout seatLayout;
	
	ReservationSeatLayoutDelayTask(ReservationSeatLayout seatLayout) {
		this.seatLayout = seatLayout;
	}
	
	@Override
	public void run() {
		seatLayout.multiTouch = false;
		// The hide task runs half a second after this one on the layout's handler, not at once.
		seatLayout.handler.postDelayed(seatLayout.hideTask, 500L);
	}
}
