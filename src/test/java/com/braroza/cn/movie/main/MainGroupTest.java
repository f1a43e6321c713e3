/*
 * Robolectric tests of the main screen against BackendServer, whose data comes from
 * stubs/backend-data.json. Setup resets the app, clears recorded shares, and fixes a location
 * through system properties before locating runs. open() builds MainGroup and waits until both the
 * hot list and the coming list hold movies. SharesShown replaces OnekeyShare.show, so a share is
 * recorded as its field map and the tests read that map. The helpers read row titles through each
 * list's adapter, and read the expected titles straight from the JSON file.
 */
package com.braroza.cn.movie.main;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.common.view.webview.Webview2JsInterface;
import com.braroza.cn.movie.main.activity.CommingActivity;
import com.braroza.cn.movie.main.activity.HotActivity;
import com.braroza.cn.movie.main.activity.LoginActivity;
import com.braroza.cn.movie.main.activity.MovieDetailsActivity;
import com.braroza.cn.movie.main.activity.SettingActivity;
import com.braroza.cn.movie.main.activity.WannaActivity;
import com.braroza.cn.movie.main.activity.WebActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** The main screen as the start opens it: MainGroup showing MainActivity and its movie home, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainGroupTest.SharesShown.class, instrumentedPackages = "cn.sharesdk.onekeyshare")
public class MainGroupTest {

	/** Keeps each share the app hands to the ShareSDK stand-in, then lets the stand-in show it. */
	@Implements(OnekeyShare.class)
	public static class SharesShown {
		/**
		 * Static so the shadow instance and the tests see one list; since a static outlives a
		 * test, setup clears it.
		 */
		static final List<HashMap<String, Object>> shown = new ArrayList<HashMap<String, Object>>();
		@RealObject
		OnekeyShare share;

		@Implementation
		protected void show(Context context) {
			// OnekeyShare's own map of share parameters, read by reflection; the same map object
			// is stored, with the platform added to it.
			HashMap<String, Object> fields = ReflectionHelpers.getField(share, "fields");
			// platformName is a separate field, copied in so a test can check the chosen platform
			// from the one map.
			fields.put("platform", ReflectionHelpers.getField(share, "platformName"));
			shown.add(fields);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private MainGroup group;
	private MainActivity main;

	@Before
	public void startBackendAndLocate() {
		AndroidHost.freshApp();
		SharesShown.shown.clear();
		// near the Wujiaochang cinema of stubs/backend-data.json, far from the default one (Anting)
		System.setProperty("location.latitude", "31.30");
		System.setProperty("location.longitude", "121.51");
		System.setProperty("location.city", "上海");
		// The locating callback is ignored; idle() runs what locating posted before a test opens
		// the screen.
		AppStateManager.getInstance().startLocating(app, located -> { });
		idle();
	}

	private void open() {
		// setup() runs create, start and resume, which builds MainActivity and its tabs, so
		// getInstance() then returns that instance.
		group = Robolectric.buildActivity(MainGroup.class).setup().get();
		main = MainActivity.getInstance();
		// Both list loads are asynchronous, so this polls until each list holds at least one
		// movie; tests after open() can read the adapters directly.
		idleUntil(() -> HotActivity.getInstance().movies.size() > 0 && CommingActivity.getInstance().movieItems.size() > 0);
	}

	private static List<String> titles(ListView list, int titleId) {
		List<String> titles = new ArrayList<String>();
		// Each row is built with a null convertView, so the titles come from the adapter's data
		// and not from a reused view.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(titleId)).getText().toString());
		return titles;
	}

	/**
	 * Expected titles in file order: showing true keeps movies whose BUY_FLAG is "1", and false
	 * keeps every other value.
	 */
	private static List<String> serverTitles(boolean showing) throws IOException {
		List<String> titles = new ArrayList<String>();
		try (FileReader in = new FileReader("stubs/backend-data.json")) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("movies")) {
				JsonObject movie = e.getAsJsonObject();
				// The match result is compared with showing: for BUY_FLAG "0" with showing false,
				// false == false keeps the title.
				if ("1".equals(movie.get("BUY_FLAG").getAsString()) == showing)
					titles.add(movie.get("MOV_NM").getAsString());
			}
		}
		return titles;
	}

	private Intent nextStarted() {
		// Pops the oldest start not yet read, so each call returns the next activity launched.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void listsAndLogoComeFromTheServerAndAWishJoinsTheWishList() throws IOException {
		// Set before open() so the screen is built with a signed-in member.
		AppStateManager.getInstance().setUserInfo(new com.google.gson.Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\"}", CgvUserInfo.class));
		open();
		assertEquals(serverTitles(true), titles(HotActivity.getInstance().findViewById(R.id.ticketList), R.id.movie_title_text));
		ListView coming = CommingActivity.getInstance().findViewById(R.id.comming_list);
		List<String> comingTitles = titles(coming, R.id.hot_listItem_textView1);
		assertEquals(serverTitles(false), comingTitles);
		// a row recycled from the movie without presale shows the buy button for the presale one
		View recycled = coming.getAdapter().getView(1, null, coming);
		// The view built for position 1 is passed as the convertView of position 0, so getView
		// must set the button's visibility again instead of keeping it from the reused row.
		assertEquals(View.VISIBLE, coming.getAdapter().getView(0, recycled, coming).findViewById(R.id.hot_listItem_commleftButton).getVisibility());
		// a hot row recycled from a presale movie: a tap on a showing movie's buy area wishes for neither
		ListView hot = HotActivity.getInstance().findViewById(R.id.ticketList);
		// A presale movie (BUY_FLAG 0, not yet wished, 530 wishes) is appended to the hot list in
		// memory only.
		MovieDetail presale = new com.google.gson.Gson().fromJson("{\"MOV_CD\":\"M102\",\"BUY_FLAG\":\"0\",\"IS_USER_EXPERTED\":\"0\",\"EXPERTCOUNT\":\"530\"}", MovieDetail.class);
		HotActivity.getInstance().movies.add(presale);
		View presaleRow = hot.getAdapter().getView(HotActivity.getInstance().movies.size() - 1, null, hot);
		// Row 0's movie is a showing one, built into the presale row's view; the presale bean's
		// IS_USER_EXPERTED staying "0" shows that the click did not act on the movie the view was
		// first built for.
		hot.getAdapter().getView(0, presaleRow, hot).findViewById(R.id.wanna_see_layout).performClick();
		assertEquals("0", presale.getIS_USER_EXPERTED());
		idleUntil(() -> main.ivMainLogo.getDrawable() != null);

		// wish for the first coming movie, then open the wish-list tab
		coming.getAdapter().getView(0, null, coming).findViewById(R.id.hot_listItem_CheckBox).performClick();
		// The wish shows nothing on reply, so wall time is measured from here while the main
		// looper is idled.
		long wishSent = System.currentTimeMillis();
		idleUntil(() -> System.currentTimeMillis() - wishSent > 500); // the wish's reply shows nothing
		// Opening the wish tab loads the wish list from the server, which now includes the wished
		// movie.
		main.findViewById(R.id.fragment_fragment_movie_content_wannaRadio).performClick();
		ListView wished = WannaActivity.getInstance().findViewById(R.id.listview);
		idleUntil(() -> wished.getAdapter().getCount() > 0);
		// The wish list must hold exactly the first coming title and nothing else.
		assertEquals(comingTitles.subList(0, 1), titles(wished, R.id.movie_name_text));
	}

	@Test
	public void aListThatFailsToLoadShowsTheErrorLayoutWithoutTheLoading() throws Exception {
		// With the server stopped the list requests fail, so MainGroup is built directly; open()
		// would wait for movies that never arrive.
		BackendServer.stop();
		group = Robolectric.buildActivity(MainGroup.class).setup().get();
		HotActivity hot = HotActivity.getInstance();
		// Waits for the failed load to show its layout; the loading view must be hidden by then.
		idleUntil(() -> hot.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, hot.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void bannerPagesByItselfAndATapOpensItsTarget() {
		open();
		ViewGroup banner = main.findViewById(R.id.fragment_fragment_movie_content_viewPager);
		// The banner pages come from the server, and at least two are needed to see one advance.
		idleUntil(() -> banner.getChildCount() > 1);
		assertEquals(0, ((android.support.v4.view.ViewPager) banner).getCurrentItem());
		// Idling the main looper for 3.5 s must turn the banner once by itself, from item 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(1, ((android.support.v4.view.ViewPager) banner).getCurrentItem());

		// Child 1 opens WebActivity with its event URL, while child 0 opens the movie details for
		// code M001.
		banner.getChildAt(1).findViewById(R.id.imageView_container).performClick();
		Intent event = nextStarted();
		assertEquals(WebActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("http://m.movieapp.example/event/event.fo?EVENT_NO=E01", event.getStringExtra("webview_url"));
		banner.getChildAt(0).findViewById(R.id.imageView_container).performClick();
		Intent movie = nextStarted();
		assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("M001", movie.getStringExtra("mov_cd"));
	}

	@Test
	public void cinemaLineShowsTheServersCinemaNearestTheLocation() {
		open();
		TextView cinema = main.findViewById(R.id.tv_cinema);
		// Waits until locating settles on cinema 1012, the one near the coordinates set in setup,
		// then checks that the line shows its name.
		idleUntil(() -> "1012".equals(AppStateManager.getInstance().getCinema().getTHAT_CD()));
		assertEquals("上海五角场", cinema.getText().toString());
	}

	@Test
	public void sideMenuOpensFromTheUserIconAndItsItemsStartTheirScreens() {
		open();
		// The user icon opens the reside menu; a click on an item starts its screen and closes the
		// menu.
		main.findViewById(R.id.btn_user).performClick();
		assertTrue(group.resideMenu.isOpened());
		ViewGroup items = group.findViewById(R.id.layout_left_menu);

		items.getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(group.resideMenu.isOpened());

		group.refreshUserState();
		// Items 4 and 6 open a web page and the settings.
		items.getChildAt(4).performClick();
		assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
		group.refreshUserState();
		items.getChildAt(6).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(group.resideMenu.isOpened());
	}

	@Test
	public void aPageInATabOpensTheSharePanelOverItsMaskAndARowSharesTheMovie() {
		open();
		((View) group.findViewById(R.id.tab_activity)).performClick();
		idle();
		WebView page = group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.web_view);
		Webview2JsInterface js = (Webview2JsInterface) shadowOf(page).getJavascriptInterface("cgvwebview");
		// Calls the bridge as the page's script would; the mask and the share panel must then be
		// visible.
		js.shareToThridPart("http://img.movies.example/poster/M001.png", "星际归途", "一场跨越光年的回家之旅",
				"http://m.movieapp.example/movieDetail/gotoMovieDetail.fo?MOV_CD=M001", "0");
		idle();
		assertEquals(View.VISIBLE, group.maskView.getVisibility());
		assertEquals(View.VISIBLE, group.animLayout.getVisibility());

		// The Weibo row hands the share to OnekeyShare. The recorded text is the title and the
		// content joined, then a newline and the URL, and the image URL is passed unchanged.
		group.findViewById(R.id.weibo_layout).performClick();
		assertEquals(1, SharesShown.shown.size());
		HashMap<String, Object> share = SharesShown.shown.get(0);
		assertEquals(SinaWeibo.NAME, share.get("platform"));
		assertEquals("星际归途一场跨越光年的回家之旅\nhttp://m.movieapp.example/movieDetail/gotoMovieDetail.fo?MOV_CD=M001", share.get("text"));
		assertEquals("http://img.movies.example/poster/M001.png", share.get("imageUrl"));

		// The close area over the mask hides the panel again.
		group.findViewById(R.id.anim_mask_close_layout).performClick();
		assertEquals(View.GONE, group.maskView.getVisibility());
	}

	@Test
	public void backClosesTheMenuThenTheSharePanelThenAsksBeforeLeaving() {
		open();
		// One ACTION_DOWN event is reused: the presses close the menu, then the share panel, and
		// only then bring up the exit prompt.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		group.refreshUserState();
		group.dispatchKeyEvent(back);
		assertFalse(group.resideMenu.isOpened());
		// Opens the share panel with placeholder texts, so the next press has a panel to close.
		group.showShareMenu("t", "c", "u", "i");
		group.dispatchKeyEvent(back);
		assertEquals(View.GONE, group.maskView.getVisibility());
		// Kept so that the exit prompt can be told apart from any dialog shown earlier.
		android.app.Dialog before = ShadowDialog.getLatestDialog();

		group.dispatchKeyEvent(back);
		// The prompt is checked after a down and up pair, and the activity must still be running
		// while it shows.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		android.app.Dialog asked = ShadowDialog.getLatestDialog();
		assertTrue(asked != before && asked.isShowing());
		assertEquals(app.getString(R.string.exit_app_intro), ((TextView) asked.findViewById(R.id.tv_msg)).getText().toString());
		assertFalse(group.isFinishing());
	}
}
