/*
 * Puts each list widget into one LinearLayout at a fixed size, lays it out by idling the main
 * looper, then sends hand-built touches or selections and checks positions and callbacks. The
 * alphabet bar shows its letter in a sibling TextView reached by id. The pinned list uses an
 * adapter of 50-px rows with a header every ten rows. The horizontal list gets 100-px-wide items.
 */
package com.braroza.cn.movie.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.braroza.cn.movie.R;

/** The alphabet bar, the pinned-section list and the horizontal list, each in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * All views of one test go into this root; show adds each at the given size before making the
	 * root the content.
	 */
	private final LinearLayout root = new LinearLayout(activity);

	private void show(View view, int width, int height) {
		root.addView(view, new LinearLayout.LayoutParams(width, height));
		activity.setContentView(root);
		// Idling runs the layout pass, so sizes and positions are real before any touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void alphabetBarShowsTheTouchedLetterAndMovesTheListToIt() {
		String[] rows = new String[60];
		java.util.Arrays.fill(rows, "city");
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		TextView popup = new TextView(activity);
		// The bar is expected to write the touched letter into this view, found by this id after
		// init(activity).
		popup.setId(R.id.fast_position);
		popup.setVisibility(View.INVISIBLE);
		root.addView(popup);
		QuickAlphabeticBar bar = new QuickAlphabeticBar(activity, null);
		root.addView(list, new LinearLayout.LayoutParams(200, 400));
		show(bar, 30, 270);
		bar.init(activity);
		bar.setListView(list);
		HashMap<String, Integer> index = new HashMap<String, Integer>();
		index.put("B", 40);
		bar.setAlphaIndexer(index);
		bar.setHight(270); // 27 letters, 10 px each: "#", "A", "B", ...

		// y 25 at 10 px per letter is index 2, "B". The index maps B to 40, so the list should
		// jump to row 40.
		bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 25));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("B", popup.getText().toString());
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(40, list.getFirstVisiblePosition());

		bar.onTouchEvent(event(MotionEvent.ACTION_UP, 5, 25));
		// The popup hides later, not on the up itself; one second of looper time runs that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, popup.getVisibility());
	}

	/** Rows 0 and 10 are section headers; every row is 50 px high. */
	static class SectionAdapter extends BaseAdapter implements PinnedSectionAdapter {
		private final Activity activity;

		SectionAdapter(Activity activity) {
			this.activity = activity;
		}

		public boolean isItemViewTypePinned(int viewType) {
			// Only type 1, the header type, is pinnable.
			return viewType == 1;
		}

		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			// Of 30 positions, 0, 10 and 20 are headers.
			return position % 10 == 0 ? 1 : 0;
		}

		public int getCount() {
			return 30;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view on each call, ignoring convertView. The fixed 50 px height makes scroll
			// offsets predictable.
			TextView view = new TextView(activity);
			view.setText("row " + position);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
			return view;
		}
	}

	@Test
	public void pinnedListPinsTheHeaderOfTheSectionScrolledUnder() {
		PinnedSectionListView list = new PinnedSectionListView(activity, null);
		list.setAdapter(new SectionAdapter(activity));
		show(list, 200, 200);
		// The list is 200 px high with 50-px rows; row 0 starts at the top in full, so no header
		// needs pinning.
		assertNull("section row fully shown at the top: nothing pinned", list.pinnedSection);

		// Row 4 at the top means header 0 has scrolled away, so it is pinned; selecting 13 below
		// gives header 10 in the same way.
		list.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.pinnedSection.position);

		list.setSelection(13);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, list.pinnedSection.position);
	}

	@Test
	public void horizontalListLaysItemsInARowAndReportsTheTappedOne() {
		HorizontalListView list = new HorizontalListView(activity, null);
		String[] items = { "a", "b", "c", "d", "e", "f", "g", "h" };
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Each item is 100 px wide, so the 300 px list fits three.
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
				return view;
			}
		});
		final int[] tapped = { -1 };
		list.setHorizontalSelectedViewListener(new OnItemTapListener() {
			public void onItemTap(View view, int i) {
				tapped[0] = i;
			}
		});
		show(list, 300, 50);
		// 300 / 100 gives three children, and the second starts at x 100.
		assertEquals(3, list.getChildCount());
		assertEquals(100, list.getChildAt(1).getLeft());

		int[] at = new int[2];
		list.getLocationOnScreen(at);
		// Items are hit-tested on raw (screen) coordinates; an obtained event's raw = its x, y.
		list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + 150, at[1] + 20));
		// x 150 from the list's left lies in item 1, which spans 100 to 200.
		list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 150, at[1] + 20));
		// Idling runs whatever the list posted for the tap before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, tapped[0]);
	}
}
