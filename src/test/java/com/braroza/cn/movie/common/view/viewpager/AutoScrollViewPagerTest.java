/*
 * Gives an AutoScrollViewPager a three-page adapter in a plain activity and advances the main
 * looper's clock after startAutoScroll. The pager must move one page per step, wrap from the last
 * page to the first, and stay put once stopAutoScroll is called.
 */
package com.braroza.cn.movie.common.view.viewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

	@Test
	public void pagerMovesOnByItselfWrapsAfterTheLastPageAndStops() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(activity, null);
		// Each page is a TextView that serves as its own key, so isViewFromObject compares
		// identity.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		activity.setContentView(pager);
		pager.startAutoScroll();

		// From page 0 with three pages: 1, then 2, then back to 0.
		int[] expected = { 1, 2, 0 };
		for (int page : expected) {
			// Each pass waits one interval plus a second of slack and expects exactly one step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pager.interval + 1000));
			assertEquals(page, pager.getCurrentItem());
		}
		pager.stopAutoScroll();
		// Ten seconds with auto scroll stopped must leave page 0 in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, pager.getCurrentItem());
	}
}
