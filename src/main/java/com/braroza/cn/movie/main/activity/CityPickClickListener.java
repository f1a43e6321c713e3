/*
 * Makes a tapped city the current choice unless it equals the one already chosen. The activity's
 * cinema is cleared, the city's first cinema goes to the shared app state, the title shows the
 * city name and interceptSalePay runs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.util.DialogHelper;

import java.util.ArrayList;

/**
 * 城市点击事件监听
 */
class CityPickClickListener implements View.OnClickListener {

	private final String cityCode;
	
	private final String cityName;
	
	private final ArrayList cinemas;
	
	final WebActivity_SelectThat activity;
	
	CityPickClickListener(final WebActivity_SelectThat activity, final String cityCode, final String cityName, final ArrayList cinemas){
		this.activity = activity;
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.cinemas = cinemas;
	}
	
	@Override
	public void onClick(View v) {
		City _selectCity = new City(cityCode, cityName);
		
		if(!_selectCity.equals(activity.city)) {
			activity.city = _selectCity;
			activity.cinema = null;
			// The list must hold at least one entry, because get(0) is read without a size check,
			// and its items must be Cinema objects for the cast.
			AppStateManager.getInstance().setCinema((Cinema) cinemas.get(0));
			
			activity.titleView2.setText(activity.city.getCITY_NM());
			activity.interceptSalePay();
		}
		DialogHelper.dismissDialogs();
	}

}
