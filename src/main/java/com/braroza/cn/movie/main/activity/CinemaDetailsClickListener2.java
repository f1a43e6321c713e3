/*
 * Click listener on the cinema selection screen that closes open dialogs and opens the details
 * screen for one cinema, passing its code as the THAT_CD extra.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 查看影院详情按钮监听
 */
class CinemaDetailsClickListener2 implements View.OnClickListener {

	private final Cinema cinema;

	final WebActivity_SelectThat activity;
	
	CinemaDetailsClickListener2(final WebActivity_SelectThat activity, final Cinema cinema) {
		this.activity = activity;
		this.cinema = cinema;
	}
	
	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		Intent intent = new Intent(activity, CinemaDetailsActivity.class);
		intent.putExtra("THAT_CD", cinema.getTHAT_CD());
		// Request code 1 identifies this launch when the details screen returns a result.
		activity.startActivityForResult(intent, 1);  
	}

}
