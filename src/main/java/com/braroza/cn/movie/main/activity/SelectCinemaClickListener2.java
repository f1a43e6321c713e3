/*
 * Opens the cinema selection screen with request code 96, passing the title view's tag as the
 * selectFlag extra, then dismisses dialogs.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 切换影院点击事件
 */
class SelectCinemaClickListener2 implements View.OnClickListener {

	final WebActivity_SelectThat activity;
	
	SelectCinemaClickListener2(final WebActivity_SelectThat activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {	
		Intent intent = new Intent(activity, SelectCinemaActivity.class);
		// Concatenating with an empty string turns a missing tag into the text "null".
		intent.putExtra("selectFlag", activity.titleView2.getTag(R.id.web_activity_tag_one)+"");
		activity.startActivityForResult(intent, 96);
		DialogHelper.dismissDialogs();
	}

}
