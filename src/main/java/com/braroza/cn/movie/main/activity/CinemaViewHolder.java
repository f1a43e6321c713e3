/*
 * Caches the views of one cinema row so a list adapter can refill a recycled row without finding
 * its views again.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CinemaViewHolder {
    LinearLayout expandLayout;
    RelativeLayout container;
    TextView nameText;
    ImageView logoImage;
    
    
	final SelectCinemaActivity activity;
	
	CinemaViewHolder(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	}
}
