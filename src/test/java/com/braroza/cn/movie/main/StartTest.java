package com.braroza.cn.movie.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServer() {
		BackendServer.start();
	}

	/** First run: the splash gives way to the intro pages, the dot follows the page, the last page's button stores the flag and opens the main screen. */
	@Test
	public void firstLaunchPagesThroughTheIntroToTheMainScreen() {
		FlashScreen screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewPager pager = (ViewPager) screen.rootLayout.getChildAt(0);
		ViewGroup dots = (ViewGroup) screen.rootLayout.getChildAt(1);
		assertFalse(dots.getChildAt(0).isEnabled());

		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(3).isEnabled());

		View button = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.button_close);
		assertTrue(button.isShown());
		button.performClick();
		assertEquals(MainGroup.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppStateManager.getInstance().getPreferences(screen).getInt("is_first_enter_app_flag_new", 0));

		// a later run goes to the intro activity instead
		FlashScreen later = Robolectric.buildActivity(FlashScreen.class).setup().get();
		assertEquals(IntroActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	/** Later runs: with no newer version on the server the version check goes on to the main screen. */
	@Test
	public void laterLaunchChecksTheVersionThenOpensTheMainScreen() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(MainGroup.class.getName(), nextStarted(intro).getComponent().getClassName());
		// a JSON reply whose type names its charset goes on the same way
		new VersionCheckHandler(intro).onSuccess(200, new Header[] {new BasicHeader("Content-Type", "application/json;charset=UTF-8")}, "{}".getBytes());
		assertEquals(MainGroup.class.getName(), nextStarted(intro).getComponent().getClassName());
	}

	/** A newer version on the server: the update dialog; optional lets the user go on, forced only exit; Update downloads and installs. */
	@Test
	public void newerVersionShowsTheUpdateDialog() throws Exception {
		try {
			BackendServer.setVersion("2.0", "0.9");
			IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
			Dialog dialog = shownDialog();
			assertEquals("Later", ((Button) dialog.findViewById(R.id.btn_cancle)).getText().toString());
			dialog.findViewById(R.id.btn_cancle).performClick();
			assertEquals(MainGroup.class.getName(), nextStarted(intro).getComponent().getClassName());

			BackendServer.setVersion("2.0", "1.5");
			intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
			dialog = shownDialog();
			assertEquals("Exit", ((Button) dialog.findViewById(R.id.btn_cancle)).getText().toString());
			assertEquals("Update", ((Button) dialog.findViewById(R.id.button_left)).getText().toString());
			dialog.findViewById(R.id.button_left).performClick();
			Intent install = nextStarted(intro);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			BackendServer.setVersion("1.0", "0.9");
		}
	}

	/** The server down: the network dialog closes the app; once the server is back a new start goes on. */
	@Test
	public void unreachableServerShowsTheNetworkDialog() throws Exception {
		try {
			BackendServer.stop();
			IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
			Dialog dialog = shownDialog();
			assertEquals(intro.getString(R.string.network_isnot_connect), ((TextView) dialog.findViewById(R.id.tv_msg)).getText());
			dialog.findViewById(R.id.button_left).performClick();
			assertTrue(intro.isFinishing());
		} finally {
			BackendServer.start();
		}
		IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(MainGroup.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	private static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static Dialog shownDialog() {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void idleUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timeout", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
