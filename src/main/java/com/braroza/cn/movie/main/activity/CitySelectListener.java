/*
 * Click handler for a city name: it returns the City, plus the first cinema listed for its CITY_CD
 * in cinemasByCity, with RESULT_OK, then closes the activity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.City;

class CitySelectListener implements View.OnClickListener {
    final CinemaListAdapter adapter;
    private final City city;

    CitySelectListener(CinemaListAdapter cinemaListAdapter, City city2) {
        adapter = cinemaListAdapter;
        city = city2;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("city", city);
        // cinemasByCity must hold a non-empty list for this city code, or get(0) throws.
        data.putExtra("cinema", adapter.activity.cinemasByCity.get(city.getCITY_CD()).get(0));
        adapter.activity.setResult(-1, data);
        adapter.activity.finish();
    }
}
