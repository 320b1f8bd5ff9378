package com.peldenia.ddtank.localNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the notifications the game registers and schedules them, as ActionService intents, when
 * the game leaves. ActionService posts one only while "isEnterForeground" is false.
 */
public class LocalNotificationHelper {
	private static Activity mActivity;
	private static final Map<Integer, Intent> mNotifications = new LinkedHashMap<Integer, Intent>();
	private static final Map<Integer, Long> mDelays = new LinkedHashMap<Integer, Long>();

	public static void setCurrentActivity(Activity activity) {
		mActivity = activity;
	}

	public static void setIsEnterForeground(boolean isEnterForeground) {
		mActivity.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putBoolean("isEnterForeground", isEnterForeground).commit();
	}

	/**
	 * Called by the native game: the notification fires delaySeconds after the game leaves, and
	 * every day after that when repeat is set. A second call with the same id replaces the first.
	 */
	public static void addLocalNotification(int id, String title, String message, int delaySeconds,
			boolean repeat, boolean playSound) {
		Intent intent = new Intent(mActivity.getApplicationContext(), ActionService.class);
		intent.putExtra("LocalNotificationId", id);
		intent.putExtra("LocalNotificationTitle", title);
		intent.putExtra("LocalNotificationMessage", message);
		intent.putExtra("LocalNotificationRepeat", repeat);
		intent.putExtra("LocalNotificationPlaySound", playSound);
		synchronized (mNotifications) {
			mNotifications.put(id, intent);
			mDelays.put(id, delaySeconds * 1000L);
		}
	}

	public static void startLocalNotifications() {
		Context context = mActivity.getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		synchronized (mNotifications) {
			for (Map.Entry<Integer, Intent> entry : mNotifications.entrySet()) {
				int id = entry.getKey();
				Intent intent = entry.getValue();
				// The same request code and intent as ActionService uses to cancel a one-shot alarm.
				PendingIntent pi = PendingIntent.getService(context, id, intent, 0);
				long triggerAt = now + mDelays.get(id);
				if (intent.getBooleanExtra("LocalNotificationRepeat", false)) {
					am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pi);
				} else {
					am.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
				}
			}
		}
	}
}
