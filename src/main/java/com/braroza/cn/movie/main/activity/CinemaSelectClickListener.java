/*
 * Returns the tapped cinema as the "cinema" extra with RESULT_OK to whichever screen started
 * SelectCinemaActivity for a result, then closes the picker.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;

class CinemaSelectClickListener implements View.OnClickListener {
	@Override
    public void onClick(View v) {
		
		Intent data = new Intent();
		data.putExtra("cinema", cinema);
		activity.setResult(Activity.RESULT_OK, data);
		// finish() delivers the result set just before it to the caller's onActivityResult.
		activity.finish();
    }

	private final Cinema cinema;

	final SelectCinemaActivity activity;
	CinemaSelectClickListener(SelectCinemaActivity selectCinemaActivity, Cinema cinemaObject) {
		activity = selectCinemaActivity;
		cinema = cinemaObject;
	}
}
