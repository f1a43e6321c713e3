/*
 * Caches a poster ImageView for a list row, tied to its screenings activity.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.ImageView;

/**
 * 海报视图容器
 */
class PosterViewHolder {

    PosterViewHolder(SelectScreeningsActivity activity) {
        this.activity = activity;
    }

    final SelectScreeningsActivity activity;
    ImageView posterView;
}
