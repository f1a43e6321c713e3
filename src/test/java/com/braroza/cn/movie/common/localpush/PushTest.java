/*
 * Robolectric tests of push delivery through the app's own components. The first test delivers one
 * message intent twice to SafeOnGCMIntentService. It then checks the duplicate record, the single
 * notification, the wake lock's release after time passes, and the popup activity along with what
 * a tap on it starts. The second test writes a serialized PushInfo as a .pus file, broadcasts boot
 * completion, and fires the scheduled alarm by hand. That alarm must post the notification and
 * remove the file.
 */
package com.braroza.cn.movie.common.localpush;

import static com.braroza.cn.movie.AndroidHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.main.FlashScreen;

import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** Push messages: one handed to the GCM service, and the local ones the alarm brings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** The push server's address is blank (hidden), so the message goes on as it came. */
	@Test
	public void aMessageIsStoredOnceAndShowsItsNotificationAndPopup() {
		BackendServer.start();
		Intent message = new Intent(app, SafeOnGCMIntentService.class).putExtra("messageId", "1001").putExtra("type", "1")
				.putExtra("title", "新片上映").putExtra("alert", "《星际归途》今日上映")
				.putExtra("imageUrl", "http://img.movies.example/push/1001.png").putExtra("popupYn", "Y");
		// The same intent is delivered twice with start ids 1 and 2; the duplicate check and the
		// notification count of 1 below show that the second delivery is not shown again.
		for (int i = 0; i < 2; i++) {
			SafeOnGCMIntentService service = Robolectric.buildService(SafeOnGCMIntentService.class, message).create().startCommand(0, i + 1).get();
			// IntentService handles intents on its own looper, read here from its private
			// mServiceLooper field; idling that looper runs the handling before the assertions.
			shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		}
		assertTrue(PushMessageManager.isDuplicateMessage(app, "1001"));
		// The notification is looked up under id 1001, the numeric form of the messageId extra.
		Notification shown = shadowOf(notifications).getNotification(1001);
		assertEquals("《星际归途》今日上映", shadowOf(shown).getContentText().toString());
		assertEquals(FlashScreen.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // the screen is woken for the notification, not kept on
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// getNextStartedActivity pops the oldest recorded start, so the popup is read here before
		// the start screen that the tap further down launches.
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PushPopup.class.getName(), popup.getComponent().getClassName());
		PushInfo info = (PushInfo) popup.getSerializableExtra("pushInfo");
		// Non-empty bytes mean the image at imageUrl was fetched into the PushInfo before the
		// popup was started.
		assertTrue(info.getImageByteArray().length > 0);
		assertEquals(1, shadowOf(notifications).size());
		// the popup shows the pushed image; a tap on it opens the start screen with the push, as the notification does
		PushPopup shownPopup = Robolectric.buildActivity(PushPopup.class, popup).setup().get();
		assertNotNull(((BitmapDrawable) shownPopup.imageView.getDrawable()).getBitmap());
		shownPopup.imageView.performClick();
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(FlashScreen.class.getName(), start.getComponent().getClassName());
		assertEquals("1001", ((PushInfo) start.getSerializableExtra("pushInfo")).getMessageId());
		assertTrue(shownPopup.isFinishing());
	}

	/** Nothing in the app writes a .pus file: one is saved here as the receiver reads it. */
	@Test
	public void bootReschedulesSavedMessagesAndTheAlarmShowsOneAndDeletesItsFile() throws Exception {
		PushInfo info = new PushInfo();
		info.setMessageId("2001");
		info.setTitle("光影影城观影通知");
		info.setMessage("您购买的影片将于1个小时后开播");
		info.setPopupYn("N");
		// Due one hour ahead (3,600,000 ms), so the alarm set on boot must carry exactly this
		// trigger time.
		info.setWhen(System.currentTimeMillis() + 3600000);
		// The file is named after the messageId, and the check at the end looks for this same
		// name.
		try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("2001.pus", Context.MODE_PRIVATE))) {
			out.writeObject(info);
		}
		// Boot completion makes the app read the saved file and schedule an alarm; idle() runs
		// that pending work before the alarm is inspected.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(info.getWhen(), alarm.getTriggerAtMs());

		// Sending the alarm's PendingIntent stands in for the alarm going off at its trigger time.
		alarm.operation.send();
		idle();
		assertEquals("光影影城观影通知", shadowOf(shadowOf(notifications).getNotification(2001)).getContentTitle().toString());
		assertFalse(Arrays.asList(app.fileList()).contains("2001.pus"));
	}
}
