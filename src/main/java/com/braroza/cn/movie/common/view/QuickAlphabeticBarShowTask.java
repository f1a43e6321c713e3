/*
 * Runnable that shows the quick alphabetic bar's popup view again.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class QuickAlphabeticBarShowTask implements Runnable {
	
	final QuickAlphabeticBar quickAlphabeticBar;
	
	QuickAlphabeticBarShowTask(QuickAlphabeticBar quickAlphabeticBar) {
		this.quickAlphabeticBar = quickAlphabeticBar;
	}
	
	@Override
	public void run() {
		// Acts only on a popup that is exactly INVISIBLE, so a null popup or one set to GONE is
		// left as it is.
		if (quickAlphabeticBar.popupView != null && quickAlphabeticBar.popupView.getVisibility() == View.INVISIBLE) {
			quickAlphabeticBar.popupView.setVisibility(View.VISIBLE);
		}
	}
}
