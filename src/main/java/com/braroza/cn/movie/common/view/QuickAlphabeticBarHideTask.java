/*
 * Runnable that hides the quick alphabetic bar's popup view by making it invisible.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class QuickAlphabeticBarHideTask implements Runnable {
	
	final QuickAlphabeticBar quickAlphabeticBar;
	
	QuickAlphabeticBarHideTask(QuickAlphabeticBar quickAlphabeticBar) {
		this.quickAlphabeticBar = quickAlphabeticBar;
	}
	
	@Override
	public void run() {
		// Only a popup that is currently visible is changed; a null or already hidden popup is
		// left alone, and INVISIBLE keeps its layout space.
		if (quickAlphabeticBar.popupView != null && quickAlphabeticBar.popupView.getVisibility() == View.VISIBLE) {
			quickAlphabeticBar.popupView.setVisibility(View.INVISIBLE);
		}
	}
}
