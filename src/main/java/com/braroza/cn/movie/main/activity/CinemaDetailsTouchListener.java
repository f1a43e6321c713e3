package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class CinemaDetailsTouchListener implements View.OnTouchListener {

	final CinemaDetailsActivity activity;

	CinemaDetailsTouchListener(CinemaDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// DOWN disables scrolling of the outer scroll view; UP or CANCEL enables it again.
		switch (arg1.getAction()) {

		case MotionEvent.ACTION_DOWN:
			activity.scrollView.setScrollingEnalbed(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.scrollView.setScrollingEnalbed(true);
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view still gets its own
		// touch handling.
		return false;
	}
}
