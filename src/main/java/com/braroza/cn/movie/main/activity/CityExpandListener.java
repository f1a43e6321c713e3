/*
 * Toggles one city row between expanded and collapsed. The new state is written to the City so the
 * adapter restores it when the row is rebound, and the arrow image and the visibility of the row's
 * cinema list are changed to match.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.R;

class CityExpandListener implements View.OnClickListener {
    final CinemaListAdapter adapter;
    private final City city;
    private final ImageView header;
    private final LinearLayout cinemaList;

    CityExpandListener(CinemaListAdapter cinemaListAdapter, City city2, ImageView imageView, LinearLayout linearLayout) {
        adapter = cinemaListAdapter;
        city = city2;
        header = imageView;
        cinemaList = linearLayout;
    }

    @Override
    public void onClick(View v) {
        if (city.isExpanded()) {
            city.setExpanded(false);
            header.setBackgroundResource(R.drawable.city_arrow_collapsed);
            cinemaList.setVisibility(View.GONE);
            // Returning here keeps the expand branch below from undoing the collapse.
            return;
        }
        city.setExpanded(true);
        header.setBackgroundResource(R.drawable.city_arrow_expanded);
        cinemaList.setVisibility(View.VISIBLE);
    }
}
