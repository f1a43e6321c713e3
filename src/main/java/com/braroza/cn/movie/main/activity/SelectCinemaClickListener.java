/*
 * Opens SelectCinemaActivity with REQUEST_CODE 10007 as an extra and request code 1, then
 * dismisses open dialogs. The result arrives in SelectScreeningsActivity's onActivityResult.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class SelectCinemaClickListener implements View.OnClickListener {
		final SelectScreeningsActivity activity;
	
	SelectCinemaClickListener(SelectScreeningsActivity activity) {
		this.activity = activity;
	}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					SelectCinemaActivity.class);
			intent.putExtra("REQUEST_CODE",
					10007);
			activity.startActivityForResult(intent,
					1);
			
			DialogHelper.dismissDialogs();
		}
	}
