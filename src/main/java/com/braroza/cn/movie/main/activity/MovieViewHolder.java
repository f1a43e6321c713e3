/*
 * Caches the views of one expect-list row. WannaMovieAdapter fills it once per inflated row,
 * stores it as the row's tag and reuses it when the row is recycled.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 我要看——电影列表条目ViewHolder
 *
 */
class MovieViewHolder {
	final WannaActivity activity;
	// 海报图片
	ImageView posterView;
	// NEW标志
	ImageView newFlagView;
	// 电影名称
	TextView titleView;
	// 电影类型容器
	LinearLayout containerLayout;
	// 电影简评
	TextView reviewView;
	// 评分
	TextView scoreView;
	/**
	 * Shows the buy count for movies with BUY_FLAG "1" and the expect count for the rest, as set
	 * in WannaMovieAdapter.getView.
	 */
	TextView countView;
	// 选中状态
	CheckBox checkBox;
	// 排片标志
	LinearLayout flagLayout;
	// 购票按钮
	Button buyButton;
	
	MovieViewHolder(WannaActivity activity) {
		this.activity = activity;
	}
}
