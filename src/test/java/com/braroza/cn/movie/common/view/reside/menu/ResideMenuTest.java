/*
 * Attaches a ResideMenu with scale 0.5 and one left item to a plain activity whose content is a
 * TextView. A listener records each open and close in order. One test opens and closes the menu in
 * code; the other uses swipes.
 */
package com.braroza.cn.movie.common.view.reside.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.braroza.cn.movie.R;

@RunWith(RobolectricTestRunner.class)
public class ResideMenuTest {
	/**
	 * Filled by the listener; its order is checked as a string.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final View content = new TextView(activity);
	private ResideMenu menu;

	private void attach() {
		// The content is set before attaching, so the test can then find it under the menu.
		activity.setContentView(content);
		menu = new ResideMenu(activity);
		menu.attachToActivity(activity);
		menu.setScaleValue(0.5f);
		menu.setMenuListener(new ResideMenuListener() {
			public void onMenuOpened() {
				calls.add("opened");
			}

			public void onMenuClosed() {
				calls.add("closed");
			}
		});
		menu.addMenuItem(new ResideMenuItem(activity, R.drawable.set_icon, "Settings"), ResideMenu.DIRECTION_LEFT);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipe(float fromX, float toX) {
		// Down and up are 100 ms apart at y 100, with no moves in between.
		long now = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void openShrinksTheScreenAsideAndCloseRestoresItTellingTheListener() {
		attach();
		View up = content;
		// Walks the parents from the content until it reaches the menu or runs out.
		while (up != null && up != menu) {
			up = up.getParent() instanceof View ? (View) up.getParent() : null;
		}
		assertTrue("the menu holds the activity's screen", up == menu);
		menu.openMenu(ResideMenu.DIRECTION_LEFT);
		assertTrue(menu.isOpened());
		// The second child holds the screen; it takes the 0.5 scale set in attach.
		assertTrue(menu.getChildCount() == 2 && menu.getChildAt(1).getScaleX() == 0.5f);
		menu.closeMenu();
		assertFalse(menu.isOpened());
		// A delta of 0 demands exactly 1 after closing.
		assertEquals(1f, menu.getChildAt(1).getScaleX(), 0f);
		assertEquals("[opened, closed]", calls.toString());
	}

	@Test
	public void swipeOpensTheMenuUnlessThatDirectionIsDisabled() {
		attach();
		int width = menu.getWidth();
		// Left to right over 80% of the width; the reverse swipe then closes the menu.
		swipe(0, width * 0.8f);
		assertTrue(menu.isOpened());
		swipe(width * 0.8f, 0);
		assertFalse(menu.isOpened());

		// After disabling the left direction, the same swipe must leave the menu closed.
		menu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
		swipe(0, width * 0.8f);
		assertFalse(menu.isOpened());
	}
}
