/*
 * Plays the movie's video in an external app. The FLV_PATH value is made into a full URL by
 * ApiUrls.getImageUrl and opened with an ACTION_VIEW intent typed video/mp4. Open dialogs are
 * dismissed after the activity starts.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 视频播放事件
 * 
 */
class VideoPlayClickListener implements View.OnClickListener {

	final MovieDetailsActivity activity;

	VideoPlayClickListener(MovieDetailsActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(ApiUrls.getImageUrl(this.activity.movieDetails.getFLV_PATH()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/mp4");
		this.activity.startActivity(intent);
		DialogHelper.dismissDialogs();
	}

}
