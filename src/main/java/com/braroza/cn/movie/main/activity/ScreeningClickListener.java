/*
 * Handles a row's buy button. Without a cinema selected in AppStateManager it shows a prompt
 * dialog. Otherwise it opens SelectScreeningsActivity for the row's movie.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 购票点击
 */
class ScreeningClickListener implements View.OnClickListener {

    final WannaMovieAdapter adapter;
    private final MovieDetail movie;

    ScreeningClickListener(WannaMovieAdapter adapter, MovieDetail movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        if (AppStateManager.getInstance().getCinema() == null) {
            DialogHelper.showMessageDialog(adapter.activity.context, "请选择影院");
        } else {
            Intent i = new Intent(adapter.activity.context, SelectScreeningsActivity.class);
            // The key here is uppercase MOV_CD, while MovieDetailClickListener2 uses mov_cd. Each
            // key must match the one its target activity reads.
            i.putExtra("MOV_CD", movie.getMOV_CD());
            adapter.activity.startActivity(i);
        }
    }
}
