/*
 * Opens MovieDetailsActivity for the movie bound at construction, starting it from the adapter's
 * activity and passing the movie's MOV_CD under the lowercase extra key "mov_cd".
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.MovieDetail;

class MovieDetailsClickListener implements View.OnClickListener{
	final CommingAdapter owner;
	private final MovieDetail movie;
	
	MovieDetailsClickListener(CommingAdapter owner,
			MovieDetail movie){
		this.owner = owner;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, MovieDetailsActivity.class);
		intent.putExtra("mov_cd", movie.getMOV_CD());
		owner.activity.startActivity(intent);
	}

}
