/*
 * Drives the cinema flows under Robolectric against BackendServer: each test resets the app, fakes
 * a device location through system properties, opens the main screen and then reaches the picker,
 * cinema details or the cinema tab by clicking as a user would. Each started activity is taken
 * from the application's queue and built by hand from its intent, and its result is passed back
 * with receiveResult so the opener can react. Server replies are handled asynchronously, so steps
 * wait with idleUntil on something visible before asserting. State carries between screens through
 * AppStateManager's chosen cinema and the group field that openMain sets.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.MapView;
import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.common.view.webview.Webview2JsInterface;
import com.braroza.cn.movie.main.MainActivity;
import com.braroza.cn.movie.main.MainGroup;

/** The cinema jobs from where a user starts them: the picker from the main screen, cinema details from the picker, the cinema tab. */
@RunWith(RobolectricTestRunner.class)
public class CinemasTest {

	/**
	 * Its shadow queues the activities that the screens under test start, which is what
	 * nextStarted reads from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openMain; openCinemaTab needs it to click the tab bar and reach the group's current
	 * activity.
	 */
	private MainGroup group;

	@Before
	public void startBackendAndLocate() {
		// Runs before every test, so each test starts from a fresh app and this location unless it
		// calls locateAt itself.
		AndroidHost.freshApp();
		// next to the Wujiaochang cinema of stubs/backend-data.json, which is not Shanghai's first cinema
		locateAt("31.30", "121.51");
	}

	/**
	 * Sets or clears the location properties, then starts locating again with a callback that does
	 * nothing; idle() follows so the work that locating queued has run before the caller goes on.
	 */
	private void locateAt(String latitude, String longitude) {
		// A null latitude clears both coordinates but leaves location.city as the last call set
		// it.
		if (latitude == null) {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
		} else {
			System.setProperty("location.latitude", latitude);
			System.setProperty("location.longitude", longitude);
			System.setProperty("location.city", "上海");
		}
		AppStateManager.getInstance().startLocating(app, located -> { });
		idle();
	}

	private Intent nextStarted() {
		// Returns the oldest start not yet read, or null when nothing new was started; the
		// unknown-cinema test relies on that null.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The main screen, once its cinema line shows the server's cinema nearest the location. */
	private MainActivity openMain() {
		// setup() on the group also creates the main screen, so MainActivity.getInstance() is only
		// read after this line.
		group = Robolectric.buildActivity(MainGroup.class).setup().get();
		TextView line = MainActivity.getInstance().findViewById(R.id.tv_cinema);
		// The line stays empty until the nearest-cinema reply has been handled.
		idleUntil(() -> line.getText().length() > 0);
		return MainActivity.getInstance();
	}

	/** The picker as the main screen's cinema icon opens it. */
	private SelectCinemaActivity openPicker(MainActivity main) {
		main.findViewById(R.id.btn_cinema).performClick();
		// The click only queues an intent; the picker is built from it, and its list may still be
		// loading, so callers wait with listed.
		SelectCinemaActivity picker = Robolectric.buildActivity(SelectCinemaActivity.class, nextStarted()).setup().get();
		idle();
		return picker;
	}

	private static boolean listed(SelectCinemaActivity picker) {
		// The adapter may still be null before the list reply arrives, so both checks are needed.
		return picker.getListAdapter() != null && picker.getListAdapter().getCount() > 0;
	}

	/**
	 * Builds a fresh row view from the adapter at the city's position instead of finding one on
	 * screen, so rows outside the visible part still work; an unknown city fails the test with its
	 * name as the message.
	 */
	private static View cityRow(SelectCinemaActivity picker, String cityName) {
		for (int i = 0; i < picker.getListAdapter().getCount(); i++)
			if (cityName.equals(((City) picker.getListAdapter().getItem(i)).getCITY_NM()))
				return picker.getListAdapter().getView(i, null, picker.getListView());
		throw new AssertionError(cityName);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void choosingAnotherCityAndCinemaChangesTheMainScreensCinemaLine() {
		MainActivity main = openMain();
		TextView line = main.findViewById(R.id.tv_cinema);
		// The line first shows the cinema nearest the location set in startBackendAndLocate.
		idleUntil(() -> "上海五角场".equals(line.getText().toString()));
		line.performClick();
		Intent opened = nextStarted();
		SelectCinemaActivity picker = Robolectric.buildActivity(SelectCinemaActivity.class, opened).setup().get();
		idleUntil(() -> listed(picker));

		View beijing = cityRow(picker, "北京");
		// Tapping the city's container expands its cinemas; the first child of the expanded layout
		// is the cinema that gets picked.
		beijing.findViewById(R.id.city_container).performClick();
		assertEquals(View.VISIBLE, beijing.findViewById(R.id.city_expand_layout).getVisibility());
		((ViewGroup) beijing.findViewById(R.id.city_expand_layout)).getChildAt(0).performClick();
		// The picker finishes right after a cinema is picked; its result reaches the main screen
		// only through receiveResult on the next line.
		assertTrue(picker.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("北京望京", line.getText().toString());
		assertEquals("1021", AppStateManager.getInstance().getCinema().getTHAT_CD());
	}

	@Test
	public void theLettersBarJumpsToACityAndLocatingShowsTheSetCityAndItsNearestCinema() {
		// With no coordinates nothing is located, so the picker shows its no-cinemas prompt.
		locateAt(null, null);
		SelectCinemaActivity picker = openPicker(openMain());
		idleUntil(() -> listed(picker));
		ListView list = picker.getListView();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.no_cinemas).getVisibility());

		// touch the letter C on the bar: the list starts at the C section, Chengdu below it
		View bar = picker.findViewById(R.id.fast_scroller);
		long now = SystemClock.uptimeMillis();
		// The touch lands at 3.5/27 of the bar's height; on a 270-pixel bar, for example, that is
		// 35 pixels from the top.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27, 0));
		idle();
		assertEquals("C", text(picker.findViewById(R.id.fast_position)));
		assertEquals("C", ((City) list.getItemAtPosition(list.getFirstVisiblePosition())).getFirstChar());
		assertEquals("成都", ((City) list.getItemAtPosition(list.getFirstVisiblePosition() + 1)).getCITY_NM());

		// Coordinates are set again before tapping the prompt, so the current-city section can
		// fill with Shanghai and its cinema count.
		locateAt("31.30", "121.51");
		picker.findViewById(R.id.no_cinemas).performClick();
		ViewGroup current = picker.findViewById(R.id.currnetCityCinemas);
		idleUntil(() -> current.getChildCount() > 0);
		assertEquals("上海(2)", text(current.findViewById(R.id.cityName)));
		assertEquals("上海五角场", text(current.findViewById(R.id.cinemaname)));
	}

	@Test
	public void aFailedListReplyShowsRetryAndRetryLoadsTheList() throws Exception {
		MainActivity main = openMain();
		SelectCinemaActivity picker;
		try {
			// With the server stopped, the picker's list request fails and the error layout
			// replaces the content.
			BackendServer.stop();
			picker = openPicker(main);
			View error = picker.findViewById(R.id.error_layout);
			idleUntil(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, picker.findViewById(R.id.content).getVisibility());
		} finally {
			// Restarted in finally, so later steps and tests have a server even if an assertion
			// above fails.
			BackendServer.start();
		}
		((ViewGroup) picker.findViewById(R.id.error_layout)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.loading).getVisibility());
		idleUntil(() -> listed(picker));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, picker.findViewById(R.id.loading).getVisibility());
	}

	/** Cinema details as the picker's info button opens them, loaded from the server. */
	private CinemaDetailsActivity openDetails(Intent intent) {
		CinemaDetailsActivity details = Robolectric.buildActivity(CinemaDetailsActivity.class, intent).setup().get();
		// The cinema field is filled once the server's reply for the intent's THAT_CD has been
		// handled.
		idleUntil(() -> details.cinema != null);
		return details;
	}

	@Test
	public void detailsShowTheServersCinemaDialItsPhoneAndOpenTheFullScreenMap() {
		SelectCinemaActivity picker = openPicker(openMain());
		idleUntil(() -> listed(picker));
		ViewGroup current = picker.findViewById(R.id.cinema_container);
		// The info button of the first cinema row opens details for cinema 1012, the Wujiaochang
		// cinema.
		current.getChildAt(0).findViewById(R.id.cinemaExpandButton).performClick();
		Intent opened = nextStarted();
		assertEquals("1012", opened.getStringExtra("THAT_CD"));
		CinemaDetailsActivity details = openDetails(opened);
		assertEquals("上海五角场", text(details.findViewById(R.id.cinema_detail_name_text)));
		assertEquals("上海市杨浦区淞沪路8号", text(details.findViewById(R.id.cinema_detail_address_textview)));
		assertEquals("地铁10号线五角场站", text(details.findViewById(R.id.cinema_detail_traffic_textview)));
		assertEquals(1, ((MapView) details.findViewById(R.id.details_bmapView)).getOverlays().size());

		details.findViewById(R.id.cinema_detail_phone_layout).performClick();
		// The phone tap only asks first; the dialog's left button confirms and starts the dial
		// intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-65550000", dial.getDataString());

		details.findViewById(R.id.details_bmapView).performClick();
		Intent fullScreen = nextStarted();
		assertEquals(CinemaFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
		CinemaFullScreenActivity map = Robolectric.buildActivity(CinemaFullScreenActivity.class, fullScreen).setup().get();
		assertEquals("上海五角场", text(map.findViewById(R.id.titleTextView)));
		assertEquals(1, ((MapView) map.findViewById(R.id.details_bmapView)).getOverlays().size());
		map.onBackPressed();
		assertTrue(map.isFinishing());

		// buying here: the picker, opened by the main screen for a cinema, goes on to the screenings
		details.findViewById(R.id.cinema_detail_select_layout).performClick();
		// The picker, given the details' result, starts the screenings screen and sets 1012 as the
		// chosen cinema.
		shadowOf(picker).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals(SelectScreeningsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1012", AppStateManager.getInstance().getCinema().getTHAT_CD());
	}

	@Test
	public void detailsOfACinemaTheServerDoesNotKnowIgnoreTheirTaps() {
		// Code 9999 is unknown to the server, so details.cinema stays null and each tap below
		// starts nothing and leaves the screen open.
		Intent intent = new Intent(app, CinemaDetailsActivity.class).putExtra("THAT_CD", "9999");
		CinemaDetailsActivity details = Robolectric.buildActivity(CinemaDetailsActivity.class, intent).setup().get();
		details.findViewById(R.id.cinema_detail_phone_layout).performClick();
		details.findViewById(R.id.cinema_detail_select_layout).performClick();
		details.findViewById(R.id.details_bmapView).performClick();
		assertEquals(null, nextStarted());
		assertFalse(details.isFinishing());
	}

	@Test
	public void theCinemaTabsChooseCinemaLeadsToTheScreeningsOfTheChosenCinema() {
		// Mode "0" picks a cinema; the callback name given here is the function the tab later
		// calls on the page.
		WebActivity_SelectThat tab = openCinemaTab("0", "onThat()");
		WebView page = tab.findViewById(R.id.web_view);
		TextView cinemaName = tab.findViewById(R.id.cinema_feature_movie_info);
		assertEquals("上海五角场", cinemaName.getText().toString());

		ViewGroup cinemas = openTabDialog(cinemaName);
		assertEquals(2, cinemas.getChildCount());
		assertEquals("上海安亭", text(cinemas.getChildAt(0).findViewById(R.id.cinema_title)));
		// picking a cinema shows it on the line and hands its codes to the page's callback
		cinemas.getChildAt(0).performClick();
		assertEquals("上海安亭", cinemaName.getText().toString());
		// The page callback gets the bound code C1SX followed by the chosen cinema's two codes.
		assertEquals("javascript:onThat('C1SX','1011','31182201')", shadowOf(page).getLastLoadedUrl());

		cinemas = openTabDialog(cinemaName);
		// The row's info button opens details instead of picking; choosing from details sets
		// cinema 1011 and goes to screenings.
		cinemas.getChildAt(0).findViewById(R.id.cinema_item_info).performClick();
		Intent opened = nextStarted();
		CinemaDetailsActivity details = openDetails(opened);
		details.findViewById(R.id.cinema_detail_select_layout).performClick();
		shadowOf(tab).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals(SelectScreeningsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1011", AppStateManager.getInstance().getCinema().getTHAT_CD());
	}

	/** The cinema tab as the main screen opens it, its sale page bound through the JS bridge as the page binds it. */
	private WebActivity_SelectThat openCinemaTab(String mode, String callback) {
		openMain();
		// The store tab switches the group's local activity, which is then read back as the cinema
		// tab.
		group.findViewById(R.id.tab_store).performClick();
		idle();
		WebActivity_SelectThat tab = (WebActivity_SelectThat) group.getLocalActivityManager().getCurrentActivity();
		WebView page = tab.findViewById(R.id.web_view);
		idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The sale page is loaded for the main screen's cinema, 1012 with its second code.
		assertEquals("http://m.movieapp.example/webview/sale.fo?THAT_CD=1012&SARFT_THAT_CD=31182202", shadowOf(page).getLastLoadedUrl());
		((Webview2JsInterface) shadowOf(page).getJavascriptInterface("cgvwebview")).bindSelectThat("C1SX", mode, callback);
		idle();
		return tab;
	}

	/** The tab's dialog, opened from its choose line: the rows of the line's city. */
	private static ViewGroup openTabDialog(TextView line) {
		// Resetting forgets earlier dialogs, so getLatestDialog cannot return one that a previous
		// open left behind.
		ShadowDialog.reset();
		line.performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.scroll_content) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.scroll_content);
	}

	@Test
	public void inCityModeTheCinemaTabPicksACityFromItsDialogTitleAndFromThePicker() {
		// Mode "1" picks a city, so the line starts with the city name rather than a cinema.
		WebActivity_SelectThat tab = openCinemaTab("1", "onCity()");
		WebView page = tab.findViewById(R.id.web_view);
		TextView line = tab.findViewById(R.id.cinema_feature_movie_info);
		assertEquals("上海", line.getText().toString());

		// The second row, the Wujiaochang cinema, still puts a cinema on the line in city mode.
		openTabDialog(line).getChildAt(1).performClick();
		assertEquals("上海五角场", line.getText().toString());
		openTabDialog(line);
		ShadowDialog.getLatestDialog().findViewById(R.id.cinema_city_name).performClick();
		assertEquals("上海", line.getText().toString());
		// Choosing the city itself calls back with the group code and both cinema codes empty.
		assertEquals("javascript:onCity('C1SX','','')", shadowOf(page).getLastLoadedUrl());

		openTabDialog(line);
		// The dialog title opens the picker with selectFlag "1", in which the current-city name is
		// clickable.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_titlebar).performClick();
		Intent opened = nextStarted();
		assertEquals("1", opened.getStringExtra("selectFlag"));
		SelectCinemaActivity picker = Robolectric.buildActivity(SelectCinemaActivity.class, opened).setup().get();
		idleUntil(() -> listed(picker));
		assertTrue(picker.findViewById(R.id.currnetCityCinemas).findViewById(R.id.cityName).hasOnClickListeners());
		// Tapping Beijing's name picks the city rather than one of its cinemas, so the callback
		// receives C1BJ.
		cityRow(picker, "北京").findViewById(R.id.city_name).performClick();
		shadowOf(tab).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("北京", line.getText().toString());
		assertEquals("javascript:onCity('C1BJ','','')", shadowOf(page).getLastLoadedUrl());
	}
}
