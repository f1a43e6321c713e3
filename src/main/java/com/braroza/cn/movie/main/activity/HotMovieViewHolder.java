/*
 * Caches a row's child views after a single findViewById pass. HotMovieAdapter stores it as the
 * row's tag and fills these fields directly on every bind.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HotMovieViewHolder {
	ImageView posterImage;
	ImageView flagImage;
	TextView titleText;
	LinearLayout typeContainer;
	TextView oneLineReviewText;
	TextView scoreText;
	CheckBox expectCheckBox;
	TextView countText;
	Button buyButton;
	LinearLayout expectLayout;

	final HotActivity activity;

	HotMovieViewHolder(HotActivity activity) {
		this.activity = activity;
	}

}
