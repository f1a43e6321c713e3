package com.braroza.cn.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.main.FlashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=Launch): starts the backend replacement, starts the launcher
 * activity of the manifest twice (the first run, then a later one) and follows the activities each
 * starts, printing each screen's visible texts and saving its picture under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Must run before the first activity, or the ActivityGroup tabs cannot start their
		// activities.
		AndroidHost.prepare();
		BackendServer.start();
		// Fixed values, set before any screen starts, so both runs see the same ones.
		System.setProperty("location.latitude", "31.2990");
		System.setProperty("location.longitude", "121.5120");
		System.setProperty("location.city", "上海");
		new File("target/screenshots").mkdirs();
		run("first run");
		// The same application serves both runs, so the later run sees what the first left behind.
		run("later run");
	}

	/** Starts the launcher activity and follows the activities it starts. */
	private void run(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// At most 4 screens per run. A null intent, when nothing more is started, ends the run.
		for (int screen = 1; intent != null && screen <= 4; screen++) {
			// asSubclass throws at once if the manifest's component is not an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a;
			try {
				a = Robolectric.buildActivity(cls, intent).setup().get();
			} catch (RuntimeException e) {
				System.out.println("== " + name + ", screen " + screen + ": " + cls.getSimpleName() + " failed to start: " + e);
				return;
			}
			String shot = name.replace(' ', '_') + "_" + screen + "_" + cls.getSimpleName();
			show(name + ", screen " + screen + ": " + cls.getSimpleName(), a, shot);
			// the splash delays, then the replies (the version check, the main screen's requests)
			for (int i = 0; i < 30 && (intent = shadowOf(a).getNextStartedActivity()) == null && !a.isFinishing()
					&& !(a instanceof FlashScreen && findPager(a.getWindow().getDecorView()) != null); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Thread.sleep(100);
			}
			// Either the next screen is already known or this one closed itself; a null intent
			// then ends the loop.
			if (intent != null || a.isFinishing())
				continue;
			show(name + ", screen " + screen + " after the splash and replies", a, shot + "_after");
			ViewPager pager = findPager(a.getWindow().getDecorView());
			if (a instanceof FlashScreen && pager != null) {
				// the intro pages: page through them, then tap the button on the last one
				for (int page = 1; page < pager.getAdapter().getCount(); page++) {
					pager.setCurrentItem(page, false);
					show(name + ", intro page " + (page + 1), a, shot + "_page" + (page + 1));
				}
				shownButton(pager).performClick();
				// Null when the button starts nothing, which ends the run.
				intent = shadowOf(a).getNextStartedActivity();
			}
		}
	}

	private void show(String title, Activity a, String file) throws Exception {
		// Idled first, so pending layout and posted work show in the texts and the picture.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + title + " ==");
		View decor = a.getWindow().getDecorView();
		printTexts(decor);
		// Needs a laid-out decor, because a width or height of 0 makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screenshots/" + file + ".png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshots/" + file + ".png");
	}

	private static void printTexts(View v) {
		// Prints only non-empty texts that are shown and have some part on screen.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
				&& ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}

	/** The close button of the page shown (the pager keeps its neighbours too). */
	private static View shownButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.button_close);
			// isShown is also true for neighbour pages the pager keeps off screen; only the
			// visible rect tells them apart.
			if (b.isShown() && b.getGlobalVisibleRect(new Rect()))
				return b;
		}
		return null;
	}

	private static ViewPager findPager(View v) {
		// Depth first: the first pager found wins.
		if (v instanceof ViewPager)
			return (ViewPager) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}
}
