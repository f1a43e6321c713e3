/*
 * Caches the text view of one city row for reuse by a list adapter.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.TextView;

class CityViewHolder {
    TextView cityText;

    
	final SelectCinemaActivity activity;
	
	CityViewHolder(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	}
};
