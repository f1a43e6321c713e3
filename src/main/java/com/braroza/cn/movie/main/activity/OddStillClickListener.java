/*
 * Opens the full-screen image viewer for one still in an odd row, passing the whole still list and
 * the tapped index.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

class OddStillClickListener implements View.OnClickListener {

	private final int row;
	private final int column;
	
	final StillAdapter adapter;
	
	OddStillClickListener(StillAdapter context, int row, int col) {
		this.adapter = context;
		this.row = row;
		this.column = col;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity.mContext, MovieImageViewerActivity.class);
		// column indexes the odd row's reordered view array, so row 1, column 4 gives list index
		// 9.
		intent.putExtra("position", this.row * 5 + this.column);
		intent.putStringArrayListExtra("image_list", this.adapter.activity.stillList);
		this.adapter.activity.startActivity(intent);
	}
}
