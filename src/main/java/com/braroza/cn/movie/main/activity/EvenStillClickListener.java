/*
 * Opens the full-screen image viewer for one still in an even row of the still grid. It passes the
 * whole still list and the tapped index.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

class EvenStillClickListener implements View.OnClickListener {

	private final int row;
	private final int column;
	
	final StillAdapter adapter;
	
	EvenStillClickListener(StillAdapter context, int row, int col) {
		this.adapter = context;
		this.row = row;
		this.column = col;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity.mContext, MovieImageViewerActivity.class);
		// Each row holds five stills, so row 2, column 3 maps to list index 13.
		intent.putExtra("position", this.row * 5 + this.column);
		intent.putStringArrayListExtra("image_list", this.adapter.activity.stillList);
		this.adapter.activity.startActivity(intent);
	}

}
