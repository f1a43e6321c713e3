/*
 * Checks two things: that XEditText's right-hand control clears the text or calls a set listener,
 * and that the date validator and wheels accept only real dates. Touches are built by hand and
 * given straight to the view.
 */
package com.braroza.cn.movie.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.wheelview.DateValidator;
import com.braroza.cn.movie.common.view.wheelview.DateWheelView;

/** XEditText's right-hand control and the date wheels. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	private void tapRightEdge(View view) {
		// A tap two pixels inside the right edge and five down, where the right-hand drawable
		// sits; down and up together make the tap.
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, view.getWidth() - 2, 5));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, view.getWidth() - 2, 5));
	}

	@Test
	public void clearControlEmptiesTheFieldOrReportsToTheRuleListener() {
		XEditText edit = new XEditText(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.drawableRight, "@drawable/set_icon").build());
		activity.setContentView(edit);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("no clear icon while empty", edit.getCompoundDrawables()[2]);
		edit.setText("secret");
		tapRightEdge(edit);
		// With no listener set, the tap clears the field.
		assertEquals("", edit.getText().toString());

		// A one-element array, because the anonymous listener can only capture an effectively
		// final local.
		final View[] clicked = { null };
		edit.setDrawableRightListener(new ViewClickHandler() {
			public void onViewClick(View view) {
				clicked[0] = view;
			}
		});
		edit.setText("secret");
		tapRightEdge(edit);
		// Once a listener is set, the same tap goes to it and the text stays.
		assertSame(edit, clicked[0]);
		assertEquals("secret", edit.getText().toString());
	}

	@Test
	public void dateWheelsKeepToRealDates() {
		// 2012 is a leap year and 2013 is not; an empty string is rejected.
		assertTrue(DateValidator.isValidDate("2012-02-29", "yyyy-MM-dd"));
		assertFalse(DateValidator.isValidDate("2013-02-29", "yyyy-MM-dd"));
		assertFalse(DateValidator.isValidDate("", "yyyy-MM-dd"));

		View layout = LayoutInflater.from(activity).inflate(R.layout.wheel_date_picker, null);
		DateWheelView wheels = new DateWheelView(layout, activity);
		// The month is zero-based here: 1 gives "02".
		wheels.setDate(2012, 1, 29);
		assertEquals("2012-02-29", wheels.getSelectedDate());
		// Day 31 does not exist in February 2013, so the wheels settle on the last real day.
		wheels.setDate(2013, 1, 31);
		assertEquals("February 2013 has 28 days", "2013-02-28", wheels.getSelectedDate());
	}
}
