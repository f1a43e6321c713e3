/*
 * Makes a PullToRefreshScrollView the whole content of a plain activity and sends hand-built down,
 * move and up sequences. A 20 px pull must not call the listener. A pull of twice the refresh
 * height plus 10 must call it once and leave the view refreshing until f() ends it.
 */
package com.braroza.cn.movie.common.view.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void pullingPastTheHeaderRefreshesUntilCompleted() {
		PullToRefreshScrollView pull = new PullToRefreshScrollView(activity, null);
		final int[] refreshes = { 0 };
		pull.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		activity.setContentView(pull);
		shadowOf(Looper.getMainLooper()).idle();
		// Read after layout. For a refresh height of 60, far is 130 and the long pull ends at y
		// 140.
		float far = 2 * pull.getRefreshHeight() + 10;

		pull.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		// Only 20 px below the down point.
		pull.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 30));
		pull.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 30));
		assertEquals("a short pull springs back", 0, refreshes[0]);

		pull.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		// The long pull is given as two moves: 10 px first, then the full distance.
		pull.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 20));
		pull.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 10 + far));
		pull.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10 + far));
		assertEquals(1, refreshes[0]);
		assertTrue(pull.isRefreshing());
		// f() is called directly; here it ends the refreshing state.
		pull.f();
		assertFalse(pull.isRefreshing());
	}

}
