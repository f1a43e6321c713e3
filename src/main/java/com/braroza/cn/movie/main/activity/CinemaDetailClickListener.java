/*
 * Opens the cinema details screen for one cinema when its row is tapped, sending the cinema code
 * and the host activity's own request code, and waits for a result under request code 101.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;

class CinemaDetailClickListener implements View.OnClickListener {
	@Override
    public void onClick(View v) {
		
		Intent intent = new Intent(activity, CinemaDetailsActivity.class);
		intent.putExtra("THAT_CD", cinema.getTHAT_CD());
		intent.putExtra("REQUEST_CODE", activity.requestCode);
		activity.startActivityForResult(intent, 101);
    }

	private final Cinema cinema;

	final SelectCinemaActivity activity;
	CinemaDetailClickListener(SelectCinemaActivity selectCinemaActivity, Cinema cinemaObject ) {
		activity = selectCinemaActivity;
		cinema = cinemaObject;
	}
}
