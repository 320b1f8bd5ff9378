/*
 * Checks local notifications end to end on Robolectric shadows. Before each test two notifications
 * are registered and the game is left. The tests then read the scheduled alarms, run ActionService
 * by hand on an alarm's saved intent, and inspect what NotificationManager posted. Alarms are
 * matched to notifications through the LocalNotificationId extra.
 */
package com.peldenia.ddtank.localNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peldenia.ddtank.GameTest;
import com.peldenia.ddtank.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/**
 * The game registers a daily notification with sound and a one-shot one; leaving the game
 * schedules them, and each alarm runs ActionService.
 */
public class LocalNotificationTest extends GameTest {
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void registerAndLeave() {
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1 is the one that repeats and plays sound, as the extras checked below show; id 2
		// does neither.
		LocalNotificationHelper.addLocalNotification(1, "Energy", "Your energy is full", 3600, true, true);
		LocalNotificationHelper.addLocalNotification(2, "Gift", "A gift is waiting", 60, false, false);
		// Leaving the game is what schedules both alarms; catchExit lets the test go on past the
		// exit.
		catchExit(() -> activity.exit_game());
	}

	/**
	 * Returns the saved intent of the first scheduled alarm whose LocalNotificationId extra equals
	 * id, or null. Since 0 is the default, an id of 0 would also match an alarm lacking the extra.
	 */
	private Intent alarmIntent(int id) {
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getIntExtra("LocalNotificationId", 0) == id) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Calls onHandleIntent directly with the alarm's intent, so its effects can be checked right
	 * after the call.
	 */
	private void fire(int id) {
		Intent intent = alarmIntent(id);
		Robolectric.buildIntentService(ActionService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void leavingSchedulesEachNotificationAsAnActionServiceIntent() {
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		Intent daily = alarmIntent(1);
		assertEquals(ActionService.class.getName(), daily.getComponent().getClassName());
		assertEquals("Energy|Your energy is full|true|true", daily.getStringExtra("LocalNotificationTitle") + "|"
				+ daily.getStringExtra("LocalNotificationMessage") + "|" + daily.getBooleanExtra("LocalNotificationRepeat", false)
				+ "|" + daily.getBooleanExtra("LocalNotificationPlaySound", false));
		for (ScheduledAlarm alarm : scheduled) {
			boolean repeat = shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("LocalNotificationRepeat", false);
			// Repeating alarms must use a one-day interval and one-shot alarms an interval of 0.
			assertEquals(repeat ? AlarmManager.INTERVAL_DAY : 0L, alarm.interval);
		}
	}

	@Test
	public void alarmsPostWhileTheGameIsAwayAndOneShotsAreCancelled() {
		fire(2);
		Notification gift = shadowOf(notifications).getNotification(2);
		assertEquals("Gift", gift.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A gift is waiting", gift.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(gift.contentIntent).getSavedIntent().getComponent().getClassName());
		// Firing the one-shot removes its alarm, while the repeating id 1 stays scheduled after
		// firing.
		assertNull(alarmIntent(2));

		fire(1);
		assertEquals("Energy", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(1, alarmIntent(1).getIntExtra("LocalNotificationId", 0));
	}

	@Test
	public void noNotificationOnceTheGameStartsAgain() {
		// Starting MainActivity again means the game is no longer away, so firing the alarm posts
		// nothing.
		Robolectric.buildActivity(MainActivity.class).setup();
		fire(2);
		assertNull(shadowOf(notifications).getNotification(2));
	}
}
