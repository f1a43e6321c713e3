/*
 * Toggles whether the current city's cinema list is shown. Each tap flips the expanded flag on the
 * activity's currentCity, then sets the arrow image and the container's visibility to match.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.braroza.cn.movie.R;

class ExpandToggleClickListener implements View.OnClickListener {
	
	final private ImageView arrow;
	final private LinearLayout container;
	
	ExpandToggleClickListener(SelectCinemaActivity selectCinemaActivity, ImageView imageView, LinearLayout linearLayout) {
		activity = selectCinemaActivity;
		arrow = imageView;
		container = linearLayout;
	}

	@Override
    public void onClick(View v) {

		// The stored flag, not the container's visibility, decides the direction, so the view and
		// the flag stay in step only if both start out consistent.
		if (activity.currentCity.isExpanded()) {
			activity.currentCity.setExpanded(false);
			arrow.setBackgroundResource(R.drawable.city_arrow_collapsed);
			container.setVisibility(View.GONE);
		} else {
			activity.currentCity.setExpanded(true);
			arrow.setBackgroundResource(R.drawable.city_arrow_expanded);
			container.setVisibility(View.VISIBLE);
		}

    }
	
	final SelectCinemaActivity activity;
}
