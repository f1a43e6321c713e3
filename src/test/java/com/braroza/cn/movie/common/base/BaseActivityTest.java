/*
 * Builds a BaseActivity through setup and drives its loading dialog and progress popup through the
 * activity's own methods.
 */
package com.braroza.cn.movie.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** showLoading/hideLoading drive the loading dialog, showProgress the popup; dismissDialogs ends both. */
	@Test
	public void loadingAndProgressShowAndEnd() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		activity.showLoading();
		assertTrue(activity.getLoadingDialog().isShowing());
		activity.hideLoading();
		assertFalse(activity.getLoadingDialog().isShowing());

		// The dialog is shown again before the popup, so that dismissDialogs is checked with both
		// open at once.
		activity.showLoading();
		activity.showProgress();
		assertTrue(activity.getLoadingPopup().isShowing());
		activity.dismissDialogs();
		assertFalse(activity.getLoadingDialog().isShowing());
		assertFalse(activity.getLoadingPopup().isShowing());
	}
}
