/*
 * Opens the seat map for tomorrow's second show of M001 at the ANTING cinema, reached through the
 * SelectScreeningsActivityTest helpers, with member 100001 signed in and the display size stored.
 * hold posts another buyer's order straight to the backend, so a chosen seat comes back as held
 * when the map loads. Tests tap seat views by grid index and check the chosen seat codes, the
 * price line, the pay button and the previous/next show buttons.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.bean.Seat;
import com.google.gson.Gson;

/** Seat choice as a show of the screenings list opens it, for a signed-in member, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSeatActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openSecondShowOfTomorrow, which every test calls first.
	 */
	private ReservationSeatActivity seats;

	@Before
	public void signIn() {
		AndroidHost.freshApp();
		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\"}", CgvUserInfo.class));
		// the start screen keeps the display size, which the seat map is sized from
		AppStateManager.getInstance().setDeviceSize(app.getResources().getDisplayMetrics().widthPixels,
				app.getResources().getDisplayMetrics().heightPixels);
	}

	/** Tomorrow's 14:30 in hall 1 (between 10:00 and the IMAX 19:00), with the seat given held by another buyer's order. */
	private void openSecondShowOfTomorrow(String heldSeat) throws IOException {
		SelectScreeningsActivity screenings = SelectScreeningsActivityTest.open(SelectScreeningsActivityTest.ANTING, "M001");
		// Switches the screenings list to tomorrow before any show is picked.
		SelectScreeningsActivityTest.tomorrow(screenings);
		if (heldSeat != null)
			hold(screenings.allSchedules.get(1), "MOBILE_NO=13900139000", heldSeat);
		screenings.scheduleAdapter.getView(1, null, screenings.listView).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ReservationSeatActivity.class.getName(), intent.getComponent().getClassName());
		seats = Robolectric.buildActivity(ReservationSeatActivity.class, intent).setup().get();
		// Waits until the seat views exist, have tags from the seat data, and the hint shows the
		// six-seat limit.
		idleUntil(() -> seats.seatLayout.seatViews != null && seats.seatLayout.seatViews[0][0].getTag() != null
				&& "最多可选择6个座位".equals(text(R.id.empty_hint)));
	}

	/** Another buyer's order, as the snacks screen saves it. */
	static void hold(MovieSchedule show, String buyer, String seatCode) throws IOException {
		HttpURLConnection post = (HttpURLConnection) new URL("https://app.cinema.example/app/order/saveOrder.fo").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// The form carries the buyer field, cinema 1011, the show's schedule code and a
			// URL-encoded JSON list with one seat code.
			out.write((buyer + "&THAT_CD=1011&SCN_SCH_SEQ=" + show.getSCN_SCH_SEQ() + "&DS_SEATS="
					+ URLEncoder.encode("[{\"IBKT_STM_SEAT_CD\":\"" + seatCode + "\"}]", StandardCharsets.UTF_8)).getBytes());
		}
		String reply = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply becomes the failure message if it holds no ORDER_CODE.
		assertTrue(reply, reply.contains("ORDER_CODE"));
	}

	private void tapSeat(int row, int col) {
		seats.seatLayout.seatViews[row][col].performClick();
		// Idling after each tap lets the chosen list and the price update before the checks.
		AndroidHost.idle();
	}

	private String text(int id) {
		return ((TextView) seats.findViewById(id)).getText().toString();
	}

	private List<String> chosen() {
		List<String> codes = new ArrayList<String>();
		for (Seat seat : seats.seatLayout.selectedSeats)
			codes.add(seat.getIBKT_STM_SEAT_CD());
		return codes;
	}

	@Test
	public void seatsArePickedWithCouplePartnersUpToTheLimitAndConfirmGoesOnWithThem() throws IOException {
		openSecondShowOfTomorrow("1011010110");
		assertEquals("星际归途", text(R.id.tvFilmTitle));
		assertEquals("0元", text(R.id.totalPrice));
		assertFalse(seats.findViewById(R.id.btnPay).isClickable());

		// Grid index (0, 9) is seat code "1011010110", the held seat: row and column are the
		// indices plus one. It shows the seat_s drawable and ignores taps.
		assertEquals(R.drawable.seat_s, shadowOf(seats.seatLayout.seatViews[0][9].getBackground()).getCreatedFromResId());
		tapSeat(0, 9); // held by the other order
		// Seat (2, 0) is code "1011010301", and the price becomes one seat at 45.
		tapSeat(2, 0);
		assertEquals(List.of("1011010301"), chosen());
		assertEquals("45元", text(R.id.totalPrice));
		assertTrue(seats.findViewById(R.id.btnPay).isClickable());
		// A couple seat brings its partner along, so codes 0702 and 0701 are added and the price
		// becomes 3 × 45 = 135.
		tapSeat(6, 0); // a couple seat
		assertEquals(List.of("1011010301", "1011010702", "1011010701"), chosen());
		assertEquals("135元", text(R.id.totalPrice));
		tapSeat(2, 1);
		tapSeat(2, 2);
		tapSeat(2, 3);
		assertEquals(6, chosen().size());
		// A seventh seat is refused with a dialog, and the price stays at 6 × 45 = 270.
		tapSeat(3, 0);
		assertEquals("You can buy at most 6 tickets; 6 can be chosen now",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
		assertEquals(6, chosen().size());
		assertEquals("270元", text(R.id.totalPrice));

		// Confirm starts the snack screen with the chosen seats as a serializable extra and the
		// sale price 45.
		seats.findViewById(R.id.btnPay).performClick();
		Intent sales = shadowOf(app).getNextStartedActivity();
		assertEquals(SelectSalesActivity.class.getName(), sales.getComponent().getClassName());
		assertEquals(seats.seatLayout.selectedSeats, sales.getSerializableExtra("selectedSeatList"));
		assertEquals("45", sales.getStringExtra("SALE_AMT"));
	}

	@Test
	public void theMapNamesItsRowsAndPreviousAndNextShowLoadTheNeighbours() throws IOException {
		openSecondShowOfTomorrow(null);
		ViewGroup rowNames = seats.findViewById(R.id.seat_name_container);
		// a frame drawn as the device draws it: the seat map hands its row names over while drawing
		View decor = seats.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// After the draw the row name container holds 7 names, the last one being "7".
		idleUntil(() -> rowNames.getChildCount() == 7);
		assertEquals("7", ((TextView) rowNames.getChildAt(6)).getText().toString());
		// Show 14:30 sits between 10:00 as previous and 19:00 as next.
		assertTrue(text(R.id.schedule).endsWith(" / 14:30"));
		assertEquals("10:00", text(R.id.tvTimePre));
		assertEquals("19:00", text(R.id.tvTimeNext));

		// Next moves to position 2, the IMAX hall, whose map has 6 rows.
		seats.findViewById(R.id.layoutNext).performClick();
		idleUntil(() -> seats.position == 2);
		assertTrue(text(R.id.schedule).endsWith(" / 19:00"));
		assertEquals("2号厅 IMAX银幕", text(R.id.screen_name));
		assertEquals(6, seats.seatLayout.seatViews.length);
		// Previous is tapped twice, each time waiting for the position to change, before going
		// back to the 10:00 show with 7 rows.
		seats.findViewById(R.id.layoutPre).performClick();
		idleUntil(() -> seats.position == 1);
		seats.findViewById(R.id.layoutPre).performClick();
		idleUntil(() -> seats.position == 0);
		assertTrue(text(R.id.schedule).endsWith(" / 10:00"));
		assertEquals(7, seats.seatLayout.seatViews.length);
	}
}
