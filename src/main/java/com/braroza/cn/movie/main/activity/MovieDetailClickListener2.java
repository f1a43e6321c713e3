/*
 * Opens MovieDetailsActivity for a list row's movie and passes its MOV_CD under the lowercase
 * extra key mov_cd.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.MovieDetail;

/**
 * 电影详情监听
 */
class MovieDetailClickListener2 implements View.OnClickListener {
    final WannaMovieAdapter adapter;
    private final MovieDetail movie;

    MovieDetailClickListener2(WannaMovieAdapter adapter, MovieDetail movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity.context, MovieDetailsActivity.class);
        // Extra keys are case-sensitive. This one is lowercase, unlike the MOV_CD key used by
        // ScreeningClickListener, so each must match what its target activity reads.
        i.putExtra("mov_cd", movie.getMOV_CD());
        adapter.activity.startActivity(i);
    }
}
