/*
 * Opens SelectScreeningsActivity for the bound movie, passing its MOV_CD under the uppercase key
 * "MOV_CD". This only happens when AppStateManager holds a cinema; without one, a dialog asks the
 * user to choose a cinema instead.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;

class SelectScreeningsClickListener implements View.OnClickListener {
	final CommingAdapter owner;
	private final MovieDetail movie;
	
	SelectScreeningsClickListener(CommingAdapter owner, 
			MovieDetail movie){
		this.owner = owner;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		if(AppStateManager.getInstance().getCinema() == null){
			DialogHelper.showMessageDialog(owner.activity, "请选择影院");
		}
		else{
			Intent intent = new Intent(owner.activity, SelectScreeningsActivity.class);
			intent.putExtra("MOV_CD", movie.getMOV_CD());
			owner.activity.startActivity(intent);
		}
	}

}
