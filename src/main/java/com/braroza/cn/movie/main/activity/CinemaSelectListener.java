/*
 * Click handler for a cinema row: it returns the chosen Cinema under the "cinema" extra with
 * RESULT_OK (-1) and closes the host activity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;

class CinemaSelectListener implements View.OnClickListener {
    final CinemaListAdapter adapter;
    private final Cinema cinema;

    CinemaSelectListener(CinemaListAdapter cinemaListAdapter, Cinema cinema2) {
        adapter = cinemaListAdapter;
        cinema = cinema2;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("cinema", cinema);
        adapter.activity.setResult(-1, data);
        // Finishing right after setResult delivers the cinema to the caller.
        adapter.activity.finish();
    }
}
