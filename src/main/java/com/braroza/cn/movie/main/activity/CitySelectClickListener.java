/*
 * Returns the current city to the caller with RESULT_OK, together with the first cinema listed
 * under that city's code, then closes the picker.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CitySelectClickListener implements View.OnClickListener {
	@Override
    public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("city", activity.currentCity);
		// Requires cinemasByCity to hold a non-empty list under the current city's code.
		data.putExtra("cinema", activity.cinemasByCity.get(activity.currentCity.getCITY_CD()).get(0));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
    }
	
	
	final SelectCinemaActivity activity;
	CitySelectClickListener(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	}
}
