/*
 * Click handler for a cinema's detail button: it opens CinemaDetailsActivity with the cinema's
 * THAT_CD and the host activity's requestCode, starting it for a result with request code 101 so
 * the reply comes back to SelectCinemaActivity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;

class CinemaDetailListener implements View.OnClickListener {
    final CinemaListAdapter adapter;
    private final Cinema cinema;

    CinemaDetailListener(CinemaListAdapter cinemaListAdapter, Cinema cinema2) {
        adapter = cinemaListAdapter;
        cinema = cinema2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CinemaDetailsActivity.class);
        intent.putExtra("THAT_CD", cinema.getTHAT_CD());
        intent.putExtra("REQUEST_CODE", adapter.activity.requestCode);
        adapter.activity.startActivityForResult(intent, 101);
    }
}
