package com.braroza.cn.movie.main.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.braroza.cn.movie.common.view.OnChoiceListener;

/**
 * Avatar source chosen: 1 takes a photo into a new image entry (request 1), 2 picks one from the
 * gallery (request 3). onActivityResult crops the result.
 */
class IconSelectCallback implements OnChoiceListener {
	final UserInfoActivity activity;

	IconSelectCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int choice) {
		// Any choice other than 1 opens the gallery.
		if (choice == 1) {
			// The new empty image entry is kept in cropUri, where the camera writes the photo and
			// onActivityResult later finds it.
			activity.cropUri = activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropUri);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 3);
		}
	}
}
