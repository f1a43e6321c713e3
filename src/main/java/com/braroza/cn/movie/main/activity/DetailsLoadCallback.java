/*
 * Handles load messages for MovieDetailsActivity. what 1 reveals the list layout, and what 2
 * reveals the buy button unless the details' BUY_FLAG is "3". Every message, including any other
 * what, then resets the stills list to its first item and top.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braroza.cn.movie.R;

class DetailsLoadCallback implements Handler.Callback {
	final MovieDetailsActivity activity;

	DetailsLoadCallback(MovieDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
		} else {
			if (msg.what == 2) {
				if (!"3".equals(activity.movieDetails.getBUY_FLAG())) {
					activity.btnBuy.setVisibility(View.VISIBLE);
				}
			}
		}
		activity.lvStills.setSelection(0);//滚动到第一个位置
		activity.lvStills.scrollTo(0, 0);//滚动到顶部
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
