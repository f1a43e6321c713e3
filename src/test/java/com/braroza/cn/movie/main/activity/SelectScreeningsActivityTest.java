/*
 * Drives SelectScreeningsActivity under Robolectric, the way a movie's buy button opens it. open
 * sets the current cinema in AppStateManager, builds the activity with only a MOV_CD extra, and
 * waits until either the list or the no-schedules layout shows. tomorrow switches to the second
 * date tab. rows renders every adapter row into one string so a test can compare whole lists, and
 * tap sends a real touch so gesture listeners fire. The tests share singleton state:
 * AppStateManager's cinema and user, and the application's queue of started activities.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.google.gson.Gson;

/** Screenings as a movie's buy button opens them (MovieDetailsActivity.buyClickListener's intent), on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SelectScreeningsActivityTest {
	static final String ANTING = "{\"THAT_CD\":\"1011\",\"SARFT_THAT_CD\":\"31182201\",\"CITY_CD\":\"C1SX\",\"THAT_NM\":\"上海安亭\"}";
	/**
	 * Tests read the intents the activity starts through shadowOf(app).
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() {
		AndroidHost.freshApp();
	}

	/** Opens the screenings of a movie at a cinema as the movie's buy button does. */
	static SelectScreeningsActivity open(String cinemaJson, String movieCode) {
		// The intent carries only the movie code, so the cinema is put in AppStateManager before
		// the activity is built.
		AppStateManager.getInstance().setCinema(new Gson().fromJson(cinemaJson, Cinema.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectScreeningsActivity.class).putExtra("MOV_CD", movieCode);
		SelectScreeningsActivity screenings = Robolectric.buildActivity(SelectScreeningsActivity.class, intent).setup().get();
		// Loading ends with either the list or the no-schedules layout showing. Waiting for either
		// lets open also serve a cinema without shows, as in the second test.
		idleUntil(() -> screenings.listView.getVisibility() == View.VISIBLE
				|| screenings.findViewById(R.id.no_schedules_layout).getVisibility() == View.VISIBLE);
		return screenings;
	}

	/** Tomorrow's tab: its shows are all still to come. */
	static void tomorrow(SelectScreeningsActivity screenings) {
		// Keeps today's first sequence so the wait below can tell when the new day's schedules
		// have replaced it. Today must have at least one show, or get(0) throws.
		String today = screenings.allSchedules.get(0).getSCN_SCH_SEQ();
		((ViewGroup) ((ViewGroup) screenings.horizontalScroll).getChildAt(0)).getChildAt(1).performClick();
		idleUntil(() -> !today.equals(screenings.allSchedules.get(0).getSCN_SCH_SEQ()));
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row each time, so the result does
			// not depend on which rows the ListView has laid out or scrolled to.
			View row = list.getAdapter().getView(i, null, list);
			// Rows without a start-time view are skipped, so only show rows are listed.
			if (row.findViewById(R.id.start_time_view) != null)
				rows.add(text(row, R.id.start_time_view) + "-" + text(row, R.id.end_time_view) + " " + text(row, R.id.screen_name) + " "
						+ text(row, R.id.film_lag) + " " + text(row, R.id.movie_type));
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A tap as a finger gives it: down and up at the view's centre, then the double-tap wait. */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Centre of the view on screen: a view at (100,200) that is 80 by 40 gives x=140, y=220.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		// The events go to the root view, which hit-tests them down to the view under the point as
		// a finger would. performClick would skip touch handling altogether.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share downTime t, so they form one gesture, with the up coming 50 ms after
		// the down.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running the clock 400 ms passes the platform's 300 ms double-tap timeout, so a
		// GestureDetector reports a single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void screeningsLoadAndFollowTheDateAndTheMovie() {
		SelectScreeningsActivity screenings = open(ANTING, "M001");
		assertEquals("上海安亭", screenings.cinemaNameView.getText().toString());
		assertEquals("星际归途", screenings.titleText.getText().toString());
		// Each row reads start-end, hall, language and type, in the order rows joins them.
		assertEquals(List.of("10:00-12:08结束 1号厅 国语 2D", "14:30-16:38结束 1号厅 国语 2D", "19:00-21:08结束 2号厅 IMAX 国语 IMAX",
				"21:40-23:48结束 1号厅 国语 2D"), rows(screenings.listView));
		// scrolled past the first row the go-top button shows, and it takes the list back up
		screenings.listView.setSelection(3);
		// Idling lets the scroll listener run after the selection moves past the first row.
		idle();
		assertEquals(View.VISIBLE, screenings.backButton.getVisibility());
		screenings.backButton.performClick();
		idle();
		assertEquals(View.GONE, screenings.backButton.getVisibility());

		// The date tabs are the children of the horizontal scroll's only child, with the first day
		// at index 0.
		ViewGroup days = (ViewGroup) ((ViewGroup) screenings.horizontalScroll).getChildAt(0);
		// a show tapped before any date opens the seats on the first day (the row's own listener: today's shows may be over)
		new ScreeningItemClickListener(screenings.scheduleAdapter, 0).onClick(null);
		// With no tab tapped yet, the row's listener sends the first tab's date text as
		// selectedDateStr.
		assertEquals(text(days.getChildAt(0), R.id.tv_date), shadowOf(app).getNextStartedActivity().getStringExtra("selectedDateStr"));
		days.getChildAt(2).performClick();
		// The third day has three shows, so the size tells when its schedules have loaded.
		idleUntil(() -> screenings.allSchedules.size() == 3);
		assertEquals(List.of("10:00-12:08结束 1号厅 国语 2D", "14:30-16:38结束 1号厅 国语 2D", "21:40-23:48结束 1号厅 国语 2D"), rows(screenings.listView));
		assertEquals("45元", text(screenings.listView.getAdapter().getView(2, null, screenings.listView), R.id.discount_price_info));

		// the other movie of the strip
		MovieSchedule other = screenings.schedules.get(0);
		// other is the strip's first movie, and tapping the strip's first child switches to it.
		ViewGroup strip = screenings.findViewById(R.id.poster_horizontal_list);
		tap(strip.getChildAt(0));
		idleUntil(() -> other.getMOV_CD().equals(screenings.movieCode));
		// movieCode changes first. The clock then runs on 1.6 s so the title and list can follow
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(other.getMOV_NM(), screenings.titleText.getText().toString());
		// The strip list (schedules) stays as it was, while allSchedules now holds the other
		// movie's shows.
		assertEquals("M001", screenings.schedules.get(0).getMOV_CD());
		assertEquals(other.getMOV_CD(), screenings.allSchedules.get(0).getMOV_CD());
		assertTrue(rows(screenings.listView).size() > 0);
		// after the switch a show opens on the strip's first day again, not on the day tapped before
		new ScreeningItemClickListener(screenings.scheduleAdapter, 0).onClick(null);
		assertEquals(text(days.getChildAt(0), R.id.tv_date), shadowOf(app).getNextStartedActivity().getStringExtra("selectedDateStr"));
	}

	@Test
	public void anotherCinemaFromThePickerReloadsAndOneWithoutShowsSaysSo() {
		SelectScreeningsActivity screenings = open("{\"THAT_CD\":\"1031\",\"SARFT_THAT_CD\":\"44010601\",\"CITY_CD\":\"C1GZ\",\"THAT_NM\":\"广州天河\"}", "M001");
		assertEquals(View.VISIBLE, screenings.listView.getVisibility());
		screenings.cinemaNameView.performClick();
		// The picker is a dialog. The wait holds until its cinema list view exists.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cinema_list) != null);
		ViewGroup cinemas = ShadowDialog.getLatestDialog().findViewById(R.id.cinema_list);
		assertEquals("广州珠江新城", text(cinemas.getChildAt(1), R.id.cinema_name));
		// Picks the second cinema, which has no shows for this movie.
		cinemas.getChildAt(1).performClick();
		idleUntil(() -> screenings.findViewById(R.id.no_schedules_layout).getVisibility() == View.VISIBLE);
		assertEquals("广州珠江新城", screenings.cinemaNameView.getText().toString());
		// The choice is stored in AppStateManager, not only shown in the view.
		assertEquals("1032", AppStateManager.getInstance().getCinema().getTHAT_CD());
	}

	@Test
	public void aShowTappedWithAnUnpaidOrderOffersToCancelItAndThenOpensTheSeats() throws IOException {
		// A signed-in member is set so the activity can find this member's unpaid order.
		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\"}", CgvUserInfo.class));
		SelectScreeningsActivity screenings = open(ANTING, "M002");
		tomorrow(screenings);
		MovieSchedule show = screenings.allSchedules.get(screenings.allSchedules.size() - 1);
		// Holds a seat on tomorrow's last show for member 100001, leaving an unpaid order.
		ReservationSeatActivityTest.hold(show, "MBR_NO=100001", "1011010506");
		screenings = open(ANTING, "M002");
		// screenings is reassigned, so the lambda below needs this effectively final copy.
		SelectScreeningsActivity reopened = screenings;
		// Waits until the reopened activity reports that it is loading.
		idleUntil(() -> reopened.loading);
		tomorrow(screenings);

		// Clicking the row of the show with the unpaid order brings up the offer dialog instead of
		// the seat map.
		screenings.scheduleAdapter.getView(screenings.allSchedules.size() - 1, null, screenings.listView).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("您有一个未支付订单，现在您可以重新选座下单，或到我的订单中继续完成支付。", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
		offer.findViewById(R.id.button_left).performClick();
		// The left button's action starts the seat activity once it finishes, so the test waits
		// for a started intent.
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent seats = shadowOf(app).getNextStartedActivity();
		assertEquals(ReservationSeatActivity.class.getName(), seats.getComponent().getClassName());
		// position is the clicked row's index in allSchedules.
		assertEquals(screenings.allSchedules.size() - 1, seats.getIntExtra("position", -1));
		assertFalse(screenings.loading);
		// the cancelled order's seat is free again
		ReservationSeatActivity seatMap = Robolectric.buildActivity(ReservationSeatActivity.class, seats).setup().get();
		// The seat grid fills in after loading. The wait holds until seat [4][5] exists and
		// carries a tag.
		idleUntil(() -> seatMap.seatLayout.seatViews != null && seatMap.seatLayout.seatViews[4][5].getTag() != null);
		// The check is the resource the seat's background was created from.
		assertEquals(R.drawable.seat_n, shadowOf(seatMap.seatLayout.seatViews[4][5].getBackground()).getCreatedFromResId());
	}
}
