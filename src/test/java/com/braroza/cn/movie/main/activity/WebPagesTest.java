/*
 * Drives the app's web-page screen under Robolectric by building WebActivity or MainGroup, feeding
 * URLs through the WebView's WebViewClient and WebChromeClient, and calling the page's JavaScript
 * bridge object directly. The helpers open a page and wait until the WebView records a load or the
 * activity starts another screen. Tests then read the last loaded URL, the started intents and the
 * result codes from Robolectric shadows. App-wide state such as the signed-in user and the chosen
 * cinema lives in the AppStateManager singleton, so each test sets it before the code that reads
 * it. Bridge callbacks come back as "javascript:" URLs loaded into the same WebView, which is why
 * loaded() can check them.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.CookieManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.view.webview.Webview2JsInterface;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.main.MainGroupTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The web pages: the side menu's pages and the daily notice on the main screen; a page as a banner opens it, its links and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainGroupTest.SharesShown.class, instrumentedPackages = "cn.sharesdk.onekeyshare")
public class WebPagesTest {

	/**
	 * Several assertions compare loaded URLs against this string exactly, so it has to match what
	 * the page loads character for character.
	 */
	private static final String EVENT = "http://m.movieapp.example/event/event.fo?EVENT_NO=E01";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test. Tests that need a signed-in user or a cinema set it themselves after
	 * this reset.
	 */
	@Before
	public void startBackend() {
		AndroidHost.freshApp();
	}

	/**
	 * Puts the URL under the "webview_url" extra, which is the key WebActivity's start page is
	 * read from in these tests.
	 */
	private WebActivity open(String url) {
		return open(new Intent(app, WebActivity.class).putExtra("webview_url", url));
	}

	/**
	 * setup() drives create, start and resume. Loading can be posted to the looper, so this polls
	 * until either a URL was loaded or the page launched another screen. That way a page that
	 * redirects at once, for example to sign-in, does not hang the wait.
	 */
	private WebActivity open(Intent intent) {
		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		idleUntil(() -> shadowOf(page.webView).getLastLoadedUrl() != null || shadowOf(page).peekNextStartedActivity() != null);
		return page;
	}

	/**
	 * Reads the application-wide queue, so it sees launches made by MainGroup. Each call consumes
	 * one entry, so repeated calls return launches in the order they happened.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Fetches the bridge by the name it is registered under on the WebView. Tests then call its
	 * methods on the test thread, the way page script would.
	 */
	private static Webview2JsInterface js(WebActivity page) {
		return (Webview2JsInterface) shadowOf(page.webView).getJavascriptInterface(Webview2JsInterface.HTML_JSNAME);
	}

	/**
	 * Idles first so that loadUrl calls posted by the bridge or by result handlers land before the
	 * URL is read.
	 */
	private static String loaded(WebActivity page) {
		idle();
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	/**
	 * Pops the next startActivityForResult and checks both its target class and request code. It
	 * consumes the entry, so consecutive calls check successive launches.
	 */
	private static IntentForResult started(WebActivity page, Class<?> screen, int requestCode) {
		IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next;
	}

	@Test
	public void linksLoadInPlaceWithTheAppHeadersAndBackWalksTheHistoryThenLeaves() {
		WebActivity page = open(EVENT);
		assertEquals(EVENT, loaded(page));
		assertEquals("ANDROID", shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Device-OS"));
		assertFalse(page.webView.getSettings().getAllowFileAccess()); // pages and their bridge get no local files
		String detail = "http://m.movieapp.example/event/eventDetail.fo?EVENT_NO=E01";
		shadowOf(page.webView).pushEntryToHistory(EVENT); // as the web engine does once a page shows
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, detail);
		assertEquals(detail, loaded(page));
		shadowOf(page.webView).pushEntryToHistory(detail);
		// The history now holds EVENT then detail, so the first back goes back to EVENT. With no
		// earlier entry left, the second back finishes the activity.
		page.backClickListener(null);
		assertEquals(EVENT, page.webView.getUrl());
		page.backClickListener(null);
		assertTrue(page.isFinishing());

		// a page that does not answer gets the local error page, and so does a load error
		WebActivity failed = open("http://m.movieapp.example:1/event/event.fo");
		// Two different asset paths are pinned: a first load that fails lands on the asset root's
		// 404.html, while onReceivedError loads the copy under html/.
		assertEquals("file:///android_asset/404.html", loaded(failed));
		failed.webView.getWebViewClient().onReceivedError(failed.webView, -2, "", EVENT);
		assertEquals("file:///android_asset/html/404.html", loaded(failed));
	}

	@Test
	public void onAppPagesOutsideLinksOpenTheBrowserAndAppLinksANewPageAfterSignIn() {
		WebActivity page = open("http://m.movie.example/webview/about.fo");
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://www.example.com/?target=browser");
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/", browser.getDataString());
		String orders = "http://m.movie.example/webview/orderList.fo";
		// A link on the app's own host does not load in place here. It starts a new WebActivity
		// for result with REQUESTCODE_WEBVIEW and passes the link as "webview_url".
		page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, orders);
		Intent appLink = started(page, WebActivity.class, Webview2JsInterface.REQUESTCODE_WEBVIEW).intent;
		assertEquals(orders, appLink.getStringExtra("webview_url"));
		// the new page has its title bar and itself sends a guest to sign in
		WebActivity ordersPage = open(appLink);
		assertEquals(View.VISIBLE, ordersPage.titleLayout.getVisibility());
		shadowOf(ordersPage.webView).getWebChromeClient().onReceivedTitle(ordersPage.webView, "我的订单");
		assertEquals("我的订单", ordersPage.titleView.getText().toString());
		assertEquals(orders, started(ordersPage, LoginActivity.class, Webview2JsInterface.REQUESTCODE_LOGIN).intent.getStringExtra("webview_url"));
	}

	@Test
	public void signInCheckSendsAGuestToSignInAndSignsAMemberIntoThePagesBeforeTheCallback() {
		WebActivity page = open(EVENT);
		// With no user, checkLogin starts sign-in and wraps the script as "javascript:signedIn()"
		// under CALLBACK, so the login screen can hand it back.
		js(page).checkLogin("signedIn()");
		assertEquals("javascript:signedIn()", started(page, LoginActivity.class, Webview2JsInterface.REQUESTCODE_LOGIN).intent.getStringExtra(Webview2JsInterface.CALLBACK));

		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\",\"MOBILE_NO\":\"13800138000\"}", CgvUserInfo.class));
		// With a member set, the same call loads the callback directly, and a JSESSIONID cookie
		// exists for the page's URL.
		js(page).checkLogin("signedIn()");
		assertEquals("javascript:signedIn()", loaded(page));
		assertTrue(CookieManager.getInstance().getCookie(EVENT).contains("JSESSIONID="));

		// the login screen's answer hands its callback to the page
		page.webView.loadUrl(EVENT);
		shadowOf(page).receiveResult(new Intent(app, LoginActivity.class), WebActivity.RESULT_OK,
				new Intent().putExtra(Webview2JsInterface.CALLBACK, "javascript:again()"));
		assertEquals("javascript:again()", loaded(page));
	}

	@Test
	public void pageCallsReachTheirScreensAndCallbacks() {
		// The cinema is set before the page opens because getCinemaId, getCityId and buyMovie read
		// it from AppStateManager.
		AppStateManager.getInstance().setCinema(new Gson().fromJson("{\"THAT_CD\":\"1012\",\"CITY_CD\":\"C1SX\"}", Cinema.class));
		WebActivity page = open(EVENT);
		Webview2JsInterface js = js(page);
		js.openBecomeMember("becameMember()");
		idle();
		// The request codes 95 and 97 are asserted as literals, so changing them in the bridge
		// means changing them here too.
		assertEquals("javascript:becameMember()", started(page, BecomeMemberActivity.class, 95).intent.getStringExtra("callback_jsfun"));
		js.openOrderPay("202612120001");
		idle();
		assertEquals("202612120001", started(page, OrderConfirmActivity.class, 97).intent.getStringExtra("orderCode"));
		js.buyMovie("M001");
		idle();
		// buyMovie uses a plain start, not start-for-result, so it is read from the activity's
		// ordinary queue.
		assertEquals(SelectScreeningsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		js.callTel("021-59570000");
		assertEquals("tel:021-59570000", shadowOf(page).getNextStartedActivity().getDataString());

		js.getCinemaId("setCinema()");
		// The cinema code goes in unquoted and the city code in single quotes: "setCinema()" with
		// THAT_CD 1012 becomes "setCinema(1012)", and "setCity()" with C1SX becomes
		// "setCity('C1SX')".
		assertEquals("javascript:setCinema(1012)", loaded(page));
		js.getCityId("setCity()");
		assertEquals("javascript:setCity('C1SX')", loaded(page));
		js.setOnDownRefreshCallback("refreshed()");
		// onRefresh runs the script that setOnDownRefreshCallback registered.
		page.onRefresh();
		assertEquals("javascript:refreshed()", loaded(page));
		js.reload();
		idle();
		assertEquals(1, shadowOf(page.webView).getReloadInvocations());
		js.setPullToRefreshEnabled("0");
		// Reads the private pullEnabled field by reflection; passing "0" turns pull-to-refresh
		// off.
		assertFalse((Boolean) ReflectionHelpers.getField(page.refreshView, "pullEnabled"));
		ShadowMediaPlayer[] shake = new ShadowMediaPlayer[1];
		// Gives every media source a 500 ms duration with no preparation delay, so the player can
		// reach STARTED. The create listener captures the player's shadow for the check.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shake[0] = shadow);
		js.playShakeSound();
		assertEquals(ShadowMediaPlayer.State.STARTED, shake[0].getState());
		js.toast("已收藏");
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		// a page's confirm shows its message and waits for the member's answer
		JsResult[] confirmed = new JsResult[1];
		JsResult asked = new JsResult(r -> confirmed[0] = r);
		page.webView.getWebChromeClient().onJsConfirm(page.webView, EVENT, "取消订单？", asked);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消订单？", shadowOf(confirm).getMessage().toString());
		// The dialog is up, but the JsResult has not been answered yet.
		assertNull(confirmed[0]);
		// The neutral button is the one that cancels the page's confirm.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(shadowOf(asked).wasCancelled());

		// Alipay answers unpaid: the page is told so
		js.alipay("paid()", "seller", "星际归途", "2张", "90.00", "202612120001", "http://m.movieapp.example/pay/notify.fo");
		// Uses idleUntil rather than loaded() because the payment answer arrives later through the
		// looper, with the status appended to the callback as its argument.
		idleUntil(() -> "javascript:paid(0)".equals(shadowOf(page.webView).getLastLoadedUrl()));

		// Each close call overwrites the activity's result code. Only the last, closeAndCallback,
		// also puts its wrapped script in the result intent and finishes the page.
		js.backToMainPage();
		assertEquals(Webview2JsInterface.RESULT_FINISH_ALLACTIVITY, shadowOf(page).getResultCode());
		js.closeAndReloadBefore();
		assertEquals(Webview2JsInterface.RESULT_REFRESH, shadowOf(page).getResultCode());
		js.closeAndCallback("closed()");
		assertEquals(Webview2JsInterface.RESULT_CALLBACK, shadowOf(page).getResultCode());
		assertEquals("javascript:closed()", shadowOf(page).getResultIntent().getStringExtra(Webview2JsInterface.CALLBACK));
		assertTrue(page.isFinishing());
	}

	/**
	 * Every share shown under the configured share shadow appends a map to its static "shown"
	 * list, so the last entry is the latest share. This throws if nothing was shared yet.
	 */
	private static HashMap<String, Object> lastShare() {
		List<HashMap<String, Object>> shares = ReflectionHelpers.getStaticField(MainGroupTest.SharesShown.class, "shown");
		return shares.get(shares.size() - 1);
	}

	@Test
	public void aPagesSharesReachTheShareStandInWithTitleTextImageAndLinkEachInItsPlace() {
		WebActivity page = open(EVENT);
		Webview2JsInterface js = js(page);
		String image = "http://img.movies.example/poster/M001.png";
		// the page's share entry, bound by the page
		js.bindWebviewShare("回家之旅", image, EVENT, "星际归途");
		idle();
		// bindWebviewShare reveals this container. Checking both isShown and a non-zero height
		// makes sure it is laid out, not just marked visible.
		View entry = page.findViewById(R.id.cinema_feature_movie_info_container);
		assertTrue(entry.isShown() && entry.getHeight() > 0);
		entry.performClick();
		assertEquals(View.VISIBLE, page.shareLayout.getVisibility());
		page.findViewById(R.id.share_wechat).performClick();
		// The bind arguments map as text, image, url, title: "回家之旅" becomes text, EVENT becomes
		// url and "星际归途" becomes title.
		assertEquals(Arrays.asList("星际归途", "回家之旅", image, EVENT),
				Arrays.asList(lastShare().get("title"), lastShare().get("text"), lastShare().get("imageUrl"), lastShare().get("url")));
		// a share the page asks for
		js.shareToThridPart(image, "深海迷城", "潜航", EVENT + "1", "0");
		idle();
		page.findViewById(R.id.share_wechat).performClick();
		assertEquals(Arrays.asList(image, EVENT + "1"), Arrays.asList(lastShare().get("imageUrl"), lastShare().get("url")));
		// a comment's share, from its dialog's first row (Weibo adds the link to the text)
		js.shareToThridPart(image, "深海迷城", "好看", EVENT + "2", "1");
		idle();
		ViewGroup weibo = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item_layout);
		assertTrue(weibo.isShown() && weibo.getHeight() > 0 && app.getString(R.string.share_weibo).equals(((TextView) weibo.getChildAt(0)).getText().toString()));
		weibo.performClick();
		// The first row's share appends a newline and the link to the text, giving "好看\n" + EVENT
		// + "2".
		assertEquals(Arrays.asList("深海迷城", "好看\n" + EVENT + "2", image),
				Arrays.asList(lastShare().get("title"), lastShare().get("text"), lastShare().get("imageUrl")));
	}

	@Test
	public void sideMenuSendsAGuestToSignInAndOpensEachPageForAMember() {
		ActivityController<MainGroup> main = Robolectric.buildActivity(MainGroup.class).setup();
		ViewGroup items = main.get().findViewById(R.id.layout_left_menu);
		// Orders and cards sit inside the second child; the other four pages are the next children
		// in order.
		View[] pages = { items.getChildAt(1).findViewById(R.id.my_orders_layout), items.getChildAt(1).findViewById(R.id.my_cards_layout),
				items.getChildAt(2), items.getChildAt(3), items.getChildAt(4), items.getChildAt(5) };
		// Only indexes 1 to 3 are checked for a guest, each sending them to LoginActivity.
		for (int i = 1; i < 4; i++) {
			pages[i].performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}

		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\",\"MOBILE_NO\":\"13800138000\"}", CgvUserInfo.class));
		// Cycles MainGroup through pause and resume after the user changes, before the member
		// clicks are checked.
		main.pause().resume();
		// The about URL ends with the cinema's THAT_CD, which is only available once the cinema
		// has been loaded.
		idleUntil(() -> AppStateManager.getInstance().getCinema() != null);
		String[] urls = { "orderList.fo", "mbrCardList.fo", "ticketList.fo", "comment.fo", "messageCenter.fo",
				"about.fo?TYPE=AN&THAT_CD=" + AppStateManager.getInstance().getCinema().getTHAT_CD() };
		Intent page = null;
		for (int i = 0; i < pages.length; i++) {
			pages[i].performClick();
			page = nextStarted();
			assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
			// These launches carry their URL under the blank key "", so that is the key read here.
			assertEquals("http://m.movieapp.example/webview/" + urls[i], page.getStringExtra(""));
		}
		// page still holds the last launch, the about page, which is opened here for real.
		WebActivity aboutPage = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		String about = page.getStringExtra("");
		idleUntil(() -> about.equals(shadowOf(aboutPage.webView).getLastLoadedUrl()));
		// the page asks for its close button: it shows though the page has no title bar, and closes the page
		js(aboutPage).showGoHome();
		idle();
		assertTrue(aboutPage.closeButton.isShown());
		aboutPage.closeButton.performClick();
		assertTrue(aboutPage.isFinishing());

		// a signed-in user who is no member yet is asked to become one
		AppStateManager.getInstance().setUserInfo(new Gson().fromJson("{\"M_TYPE\":\"3\",\"MOBILE_NO\":\"13900139000\"}", CgvUserInfo.class));
		main.pause().resume();
		pages[2].performClick();
		assertEquals(BecomeMemberActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void eventsTabShowsTheCinemaThePageBindsAndCallsItBack() {
		MainGroup group = Robolectric.buildActivity(MainGroup.class).setup().get();
		group.findViewById(R.id.tab_activity).performClick();
		idle();
		// The events tab hosts its WebActivity through the LocalActivityManager, so it is fetched
		// from there rather than from the started-intent queue.
		WebActivity tab = (WebActivity) group.getLocalActivityManager().getCurrentActivity();
		// Waits for both the cinema and the tab's first load, since bindSelectThat shows the
		// cinema's name.
		idleUntil(() -> AppStateManager.getInstance().getCinema() != null && shadowOf(tab.webView).getLastLoadedUrl() != null);
		js(tab).bindSelectThat("2", "选择影城", "cinemaChosen()");
		assertEquals("javascript:cinemaChosen()", loaded(tab));
		TextView cinema = tab.findViewById(R.id.cinema_feature_movie_info);
		assertEquals(AppStateManager.getInstance().getCinema().getTHAT_NM(), cinema.getText().toString());
		assertEquals(View.VISIBLE, cinema.getVisibility());
	}

	/** The notice's address is put under a blank key and the dialog reads "webview_url": it closes at once. */
	@Test
	public void dailyNoticeOpensTheNoticeDialogWhichStopsAtTheBlankUrlKey() {
		// Clears the first-use flag before MainGroup is built, which is the state this test needs
		// for the daily notice to be launched.
		AppStateManager.getInstance().getPreferences(app).edit().putBoolean("is_first_use_flag", false).commit();
		Robolectric.buildActivity(MainGroup.class).setup();
		Intent[] notice = new Intent[1];
		// Peeks without consuming and keeps polling until the next launch is
		// DialogWebviewActivity. The array carries the intent out of the lambda.
		idleUntil(() -> (notice[0] = shadowOf(app).peekNextStartedActivity()) != null
				&& DialogWebviewActivity.class.getName().equals(notice[0].getComponent().getClassName()));
		assertEquals("http://m.movieapp.example/notify/today.fo", notice[0].getStringExtra(""));
		assertFalse(notice[0].hasExtra("webview_url"));
		assertTrue(Robolectric.buildActivity(DialogWebviewActivity.class, notice[0]).setup().get().isFinishing());
	}
}
