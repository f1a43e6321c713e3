/*
 * Makes a tapped cinema current unless it equals the one already chosen, storing it in the app
 * state, showing its name and calling interceptSalePay; dialogs close either way.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 影院公用点击事件监听
 */
class CinemaSelectClickListener3 implements View.OnClickListener {

	private final Cinema cinema;
	
	final WebActivity_SelectThat activity;
	
	CinemaSelectClickListener3(final WebActivity_SelectThat activity, final Cinema cinema){
		this.activity = activity;
		this.cinema = cinema;
	}
	
	@Override
	public void onClick(View v) {
		if(!cinema.equals(activity.cinema)) {
			activity.cinema = cinema;
			// City and cinema are exclusive choices here: picking a cinema clears the city, just
			// as a city pick clears the cinema.
			activity.city = null;
			AppStateManager.getInstance().setCinema(activity.cinema);
			activity.titleView2.setText(activity.cinema.getTHAT_NM());
			activity.interceptSalePay();
		}
		DialogHelper.dismissDialogs();
	}

}
