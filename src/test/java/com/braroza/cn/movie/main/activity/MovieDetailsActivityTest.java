/*
 * Runs the movie details screen under Robolectric against the backend that AndroidHost.freshApp
 * starts before each test. Each test opens the screen with a movie code under "mov_cd" and waits
 * until its loading layout is hidden. The tests then drive the loaded text fields, stills and
 * image viewer, go-top button, wish checkbox, share panel, trailer intent, buy and back buttons,
 * events line and failure view. Share calls are not sent anywhere: they are read back from the
 * static "shown" list of MainGroupTest.SharesShown, which is emptied before each test. Started
 * activities are taken from the shadow application's queue rather than launched.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.main.MainGroupTest;
import com.google.gson.Gson;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The movie details screen on the backend replacement, opened as the main screen's coming list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainGroupTest.SharesShown.class, instrumentedPackages = "cn.sharesdk.onekeyshare")
public class MovieDetailsActivityTest {

	/**
	 * The Robolectric application, used to build intents and to read the queue of started
	 * activities through shadowOf(app).
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() {
		// The list is cleared after the app is reset, so shares().get(0) in the share test is that
		// test's first recorded share and not one left by an earlier test.
		AndroidHost.freshApp();
		shares().clear();
	}

	private static List<HashMap<String, Object>> shares() {
		// Reads the private static field by reflection. Each entry is one shown share, read later
		// by its keys "platform", "title", "text", "url" and "imageUrl".
		return ReflectionHelpers.getStaticField(MainGroupTest.SharesShown.class, "shown");
	}

	private static String text(View screen, int id) {
		// Casts without checking, so the id must belong to a TextView or a ClassCastException ends
		// the test.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The details of a coming movie as its row on the main screen opens them (extra "mov_cd"), once loaded. */
	private MovieDetailsActivity open(String movie) {
		// setup() takes the activity through create, start and resume with the same intent a
		// coming row starts.
		MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class,
				new Intent(app, MovieDetailsActivity.class).putExtra("mov_cd", movie)).setup().get();
		// The failure test also goes through open, so the loading layout is expected to be hidden
		// after a failed reply too, not only after a good one.
		idleUntil(() -> details.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return details;
	}

	@Test
	public void aComingRowOpensTheServersDetailsAndANowShowingRowStopsAtItsBlankExtraKey() {
		// Building the main group fills the coming and now-showing lists that the static
		// getInstance calls below reach.
		Robolectric.buildActivity(MainGroup.class).setup();
		ListView coming = CommingActivity.getInstance().findViewById(R.id.comming_list);
		// Both lists are awaited because the second half of the test also clicks now-showing row
		// 0.
		idleUntil(() -> coming.getAdapter().getCount() > 0 && HotActivity.getInstance().movies.size() > 0);
		// getView with a null convertView builds a fresh row whose click listener starts the
		// details screen; the intent lands in the queue and is then opened by hand.
		coming.getAdapter().getView(0, null, coming).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		MovieDetailsActivity details = open(opened.getStringExtra("mov_cd"));
		View screen = details.getWindow().getDecorView();
		// The fields are compared as one list, so a failure shows every field at once.
		assertEquals(Arrays.asList("深海迷城", "海底两万米的秘密", "12月24日上映 · 120分钟 · 美国", "/  英语", "冒险", "J. Hale", "M. Stone", "2210人想看"),
				Arrays.asList(text(screen, R.id.tv_movie_name), text(screen, R.id.tv_onesimple_introduce), text(screen, R.id.tv_date_type_time),
						text(screen, R.id.tv_language), text(screen, R.id.tv_movie_type), text(screen, R.id.tv_director),
						text(screen, R.id.tv_actor), text(screen, R.id.tv_wanna_number2)));
		// This movie's type data yields two child views in layout_types.
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.layout_types)).getChildCount());
		assertEquals(View.GONE, details.findViewById(R.id.layout_ratingbar).getVisibility());
		// 6 stills after the first (the header's image) fill an even row of 5 and an odd row of 1
		assertEquals(3, ((ListView) details.findViewById(R.id.lv_stills)).getAdapter().getCount());
		// Collapsed, only the short introduction is shown. The expand button reveals the full
		// text, and a click on that text hides it again.
		assertEquals("潜航员发现一座沉没的城市。", text(screen, R.id.tv_introduce_simple));
		details.findViewById(R.id.btn_expand).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_introduce_details).getVisibility());
		details.findViewById(R.id.tv_introduce_details).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.tv_introduce_details).getVisibility());

		// the now-showing list puts the movie code under the blank key, so the server knows no movie
		ListView hot = HotActivity.getInstance().findViewById(R.id.ticketList);
		hot.getAdapter().getView(0, null, hot).performClick();
		Intent blank = shadowOf(app).getNextStartedActivity();
		// A null under "mov_cd" shows the code went under another key, so the screen opened below
		// asks for no movie.
		assertNull(blank.getStringExtra("mov_cd"));
		// This screen is built directly rather than through open, because the wait here is for the
		// error dialog instead of the loading layout.
		Robolectric.buildActivity(MovieDetailsActivity.class, blank).setup();
		// The wait also requires tv_msg, so the lookup below does not return null before the
		// dialog's content is in place.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		assertEquals("影片不存在", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
	}

	@Test
	public void aStillOpensTheViewerOnItWhichPagesThroughTheStillsAndCloses() {
		MovieDetailsActivity details = open("M101");
		ListView stills = details.findViewById(R.id.lv_stills);
		// Tapping still2 of stills row 2 starts the viewer with position 5.
		stills.getAdapter().getView(2, null, stills).findViewById(R.id.still2).performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(5, viewer.getIntExtra("position", -1));
		MovieImageViewerActivity images = Robolectric.buildActivity(MovieImageViewerActivity.class, viewer).setup().get();
		// The index line is position plus one over the count of stills: position 5 gives "6/6",
		// and setCurrentItem(1) below gives "2/6".
		assertEquals("6/6", text(images.getWindow().getDecorView(), R.id.page_index_text));
		android.support.v4.view.ViewPager pager = images.findViewById(R.id.view_pager);
		pager.setCurrentItem(1);
		assertEquals("2/6", text(images.getWindow().getDecorView(), R.id.page_index_text));
		// A tap on the image container of a page closes the viewer.
		pager.getChildAt(0).findViewById(R.id.imageView_container).performClick();
		assertTrue(images.isFinishing());
	}

	@Test
	public void scrollingPastTheHeaderShowsGoTopWhichScrollsBackAndHides() {
		MovieDetailsActivity details = open("M101");
		ScrollView above = details.findViewById(R.id.scroll_down_layout);
		View goTop = details.findViewById(R.id.btn_goTop);
		// Scrolls 10 pixels beyond the youku_width dimension, which this test uses as the header
		// height past which go-top appears.
		above.scrollTo(0, (int) details.getResources().getDimension(R.dimen.youku_width) + 10);
		assertEquals(View.VISIBLE, goTop.getVisibility());
		// Go-top scrolls the view back to 0 and hides itself again.
		goTop.performClick();
		assertEquals(0, above.getScrollY());
		assertEquals(View.GONE, goTop.getVisibility());
	}

	@Test
	public void aWishNeedsASignInAndAMembersWishStopsAtTheServerOverItsBlankKeys() {
		MovieDetailsActivity details = open("M101");
		// freshApp leaves nobody signed in, so the wish checkbox starts LoginActivity instead of
		// recording a wish.
		details.findViewById(R.id.wanna_checkbox).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Member 100001 is set straight into the app state, as a sign-in would leave it.
		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\"}", CgvUserInfo.class));
		details.findViewById(R.id.wanna_checkbox).performClick();
		// The count rises from 2210 to 2211 on the screen at once, before any server reply.
		assertEquals("2211", text(details.getWindow().getDecorView(), R.id.tv_wanna_number2));
		// member and movie go under the blank key, so the server cannot tell whose wish for which movie
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		// The reply for the member's wish toasts "请先登录".
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The toast count is kept so that the last line can wait for the reply to this second
		// click.
		int toasts = ShadowToast.shownToastCount();
		details.findViewById(R.id.wanna_checkbox).performClick();
		// Un-checking takes the count back down to 2210.
		assertEquals("2210", text(details.getWindow().getDecorView(), R.id.tv_wanna_number2));
		idleUntil(() -> ShadowToast.shownToastCount() > toasts); // its reply too, before the next test starts
	}

	@Test
	public void theSharePanelHandsThisMovieToEachRowsPlatformAndCancelOrBackCloseIt() {
		MovieDetailsActivity details = open("M101");
		// With no WeChat package installed, the WeChat row only toasts share_need_first.
		details.findViewById(R.id.layout_wechat).performClick();
		assertEquals(app.getString(R.string.share_need_first), ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// A package named com.tencent.mm is added to the shadow package manager. The screen is
		// then opened again, and the rest of the test uses this new instance.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		details = open("M101");

		// rightClickListener opens the share panel together with its dimmed background.
		details.rightClickListener(null);
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_bg).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_share_dialog).getVisibility());
		// Each row click records one share, in this order, so shares().get(i) lines up with
		// expected[i].
		for (int row : new int[] { R.id.layout_weibo, R.id.layout_wechat, R.id.layout_wechat_pyq, R.id.layout_mail, R.id.layout_msg })
			details.findViewById(row).performClick();
		String text = "《深海迷城》：20261224上映，海底两万米的秘密";
		String page = "http://m.cinema.example/movieInfoPage/movieDetailPage.fo?movieCode=M101";
		// Weibo and SMS shares carry the text followed by a newline and the page link. WeChat
		// friends use the movie name as title, while Moments uses the whole text as title.
		String[][] expected = { { SinaWeibo.NAME, "深海迷城", text + "\n" + page }, { Wechat.NAME, "深海迷城", text },
				{ WechatMoments.NAME, text, text }, { "", "深海迷城", text }, { ShortMessage.NAME, "深海迷城", text + "\n" + page } };
		for (int i = 0; i < expected.length; i++) {
			HashMap<String, Object> share = shares().get(i);
			assertEquals(Arrays.asList(expected[i]), Arrays.asList(share.get("platform"), share.get("title"), share.get("text")));
			assertEquals(page, share.get("url"));
			// Every share carries the poster URL except the SMS share, whose imageUrl is null.
			assertEquals(ShortMessage.NAME.equals(share.get("platform")) ? null : "http://img.movies.example/poster/M101.png", share.get("imageUrl"));
		}
		// Cancel hides the background layer.
		details.findViewById(R.id.layout_cancel).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.layout_bg).getVisibility());
		details.rightClickListener(null);
		// Back while the panel is open closes only the panel; the activity is not finished.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, details.findViewById(R.id.layout_share_dialog).getVisibility());
		assertFalse(details.isFinishing());
	}

	@Test
	public void theTrailerAsksFirstOffWifiThenStartsTheVideoIntent() {
		MovieDetailsActivity details = open("M101");
		ListView stills = details.findViewById(R.id.lv_stills);
		View play = stills.getAdapter().getView(0, null, stills).findViewById(R.id.playImg);
		// Under the shadow's default connectivity, which is not Wi-Fi, the play button first shows
		// the not_wifi dialog.
		play.performClick();
		assertEquals(app.getString(R.string.not_wifi), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		// The left button goes ahead. It starts an ACTION_VIEW intent with the trailer's mp4 URL
		// and the type video/mp4.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://img.movies.example/video/M101.mp4", video.getDataString());
		assertEquals("video/mp4", video.getType());

		// Reports a connected Wi-Fi network, after which play starts the video intent straight
		// away, with no dialog in between.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		play.performClick();
		assertEquals("video/mp4", shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void buyOpensTheScreeningsOfThisMovieOnceACinemaIsChosenAndBackFinishes() {
		MovieDetailsActivity details = open("M101");
		// With no cinema chosen in the app state, buy shows "请选择影院" instead of moving on.
		details.findViewById(R.id.btn_buy).performClick();
		assertEquals("请选择影院", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		// An empty Cinema object is enough to let buy go through.
		AppStateManager.getInstance().setCinema(new Cinema());
		details.findViewById(R.id.btn_buy).performClick();
		Intent screenings = shadowOf(app).getNextStartedActivity();
		assertEquals(SelectScreeningsActivity.class.getName(), screenings.getComponent().getClassName());
		// The movie code travels on under the upper-case key "MOV_CD", not the lower-case key the
		// details screen reads.
		assertEquals("M101", screenings.getStringExtra("MOV_CD"));
		details.findViewById(R.id.back_button).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void theEventsLineOfAMovieWithAnEventOpensItsPage() {
		// M101 has no event, so its events line is hidden. M002 has one, and tapping that line
		// starts WebActivity with the event page under "webview_url".
		assertEquals(View.GONE, open("M101").findViewById(R.id.tv_activities).getVisibility());
		open("M002").findViewById(R.id.tv_activities).performClick();
		Intent event = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("http://m.movies.example/event/eventDetail.fo?EVENT_FG_CD=01&EVENT_NO=E01", event.getStringExtra("webview_url"));
	}

	@Test
	public void aFailedDetailReplyShowsTheNetworkFailedView() throws Exception {
		// With the backend stopped, the detail request fails and the screen shows rl_net_fail.
		BackendServer.stop();
		MovieDetailsActivity details = open("M101");
		assertEquals(View.VISIBLE, details.findViewById(R.id.rl_net_fail).getVisibility());
	}
}
