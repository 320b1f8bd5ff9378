/*
 * Background service that turns an incoming intent's extras into a system notification, but only
 * while a stored flag says the app is not in the foreground. The flag is read from the private
 * "data" preferences on every intent, and tapping the notification opens MainActivity. For a
 * one-shot notification it then cancels the alarm tied to the same id, so the notification is not
 * posted again.
 */
package com.peldenia.ddtank.localNotification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.peldenia.ddtank.MainActivity;
import com.vk.sdk.R;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in a service on a separate handler thread.
 */

public class ActionService extends IntentService {
    /**
     * Counts the intents handled in this process and is used only in the log message.
     */
    private static int num=0;

    public ActionService() {
        super("ActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	SharedPreferences sp = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    	// A missing key defaults to true, which means foreground, so nothing is shown until
    	// something stores false.
    	boolean isEnterForeground = sp.getBoolean("isEnterForeground", true);
    	Log.e("ActionService", "Service New Message !"+(num++)+"ActionService.mIsEnterForeground="+isEnterForeground);
        if (intent != null && isEnterForeground == false) {
            // Id 0 is used when the extra is absent. The same id keys both the notification and
            // the PendingIntents, so a second intent with an equal id replaces the earlier
            // notification.
            final int LocalNotificationId = intent.getIntExtra("LocalNotificationId", 0);
            final String LocalNotificationTitle = intent.getStringExtra("LocalNotificationTitle");
            final String LocalNotificationMessage = intent.getStringExtra("LocalNotificationMessage");
            final boolean LocalNotificationRepeat = intent.getBooleanExtra("LocalNotificationRepeat", false);
            final boolean LocalNotificationPlaySound = intent.getBooleanExtra("LocalNotificationPlaySound", false);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(getApplicationContext());

            builder.setSmallIcon(R.drawable.icon)
                .setWhen(System.currentTimeMillis())
                .setTicker(LocalNotificationMessage);

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);

            // The request code is the notification id, so different ids yield distinct
            // PendingIntents rather than sharing one.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), LocalNotificationId, notificationIntent, 0);

            if (LocalNotificationPlaySound) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }
            builder.setContentTitle(LocalNotificationTitle)
                   .setContentText(LocalNotificationMessage)
                   .setContentIntent(contentIntent);

            Notification notifi = builder.build();
            mNotificationManager.notify(LocalNotificationId, notifi);
            
            Log.e("ActionService", "++++++LocalNotificationId="+LocalNotificationId+",LocalNotificationTitle"+LocalNotificationTitle+",LocalNotificationMessage="+LocalNotificationMessage+",LocalNotificationRepeat="+LocalNotificationRepeat);

            // PendingIntent.getService matches an existing PendingIntent by request code and an
            // equal intent. Passing the received intent with its id therefore lets cancel remove
            // any alarm registered with an equal PendingIntent for this id.
            if (!LocalNotificationRepeat) {
            	Log.e("ActionService", "is not repeat notification id="+LocalNotificationId);
                PendingIntent pi = PendingIntent.getService(getApplicationContext(), LocalNotificationId, intent, 0);
                AlarmManager aManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                aManager.cancel(pi);
            }
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.e("ActionService", "----------");
    	return super.onStartCommand(intent, flags, startId);
    }
}
