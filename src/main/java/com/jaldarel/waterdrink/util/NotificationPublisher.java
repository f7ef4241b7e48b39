package com.jaldarel.waterdrink.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import java.util.Calendar;

import app.water.WaterDrinkDbHelper;

import app.reminder.ReminderScheduler;

/**
 * Receives reminder alarms, shows a drink reminder during waking hours while the daily
 * target is not exceeded, and schedules the next reminder.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationIdExtra = "notification-id";

    Notification.Builder builder;
    // The id of the notification channel.
    String channelId = "jaldarel_water_drink_reminder_id";
    // The user-visible name of the channel.
    String channelName = "Water Drink Notifications";
    /**
     * On Android 8.0 and later, importance, sound and vibration come from the channel, not from
     * the builder settings below.
     */
    int channelImportance = NotificationManager.IMPORTANCE_HIGH;

    private SharedPreferences preferences;

    private Notification buildNotification(Context context){

        PendingIntent pendingIntent = null;
        Intent intent = new Intent(context, MainActivity.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23; newer Android versions require a mutability flag
            // on every PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        Uri ringtoneSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.raindrops);

        ReminderScheduler.createNotificationChannel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            // Creating a channel with an id that already exists does not change its importance or
            // sound once it has been created.
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }


        builder.setAutoCancel(true)
                .setSound(ringtoneSound)
                .setVibrate(new long[]{1000, 1000})
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_content))
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the extra the id is 0, so alarms that share an id replace the previous reminder
        // instead of stacking.
        int id = intent.getIntExtra(notificationIdExtra, 0);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int wakeUpHour = preferences.getInt("wake_up_hour",8);
        int sleepHour = preferences.getInt("sleep_hour",23);
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);



        WaterDrinkDbHelper drinkDbHelper = new WaterDrinkDbHelper(context);
        int todayCount = drinkDbHelper.getTodayCount();
        int target = preferences.getInt("target", 1500);

        // Reaching the target exactly still notifies; going over it shows nothing today, but the
        // next reminder is still scheduled so that reminders go on the following days.
        if(todayCount > target){
            ReminderScheduler.scheduleReminder(context);
            return;
        }


        // Both ends are inclusive by hour: with wake 8 and sleep 23, reminders show from 08:00 up
        // to 23:59. A sleep hour below the wake-up hour lies past midnight: with wake 8 and
        // sleep 1, reminders show from 08:00 up to 01:59.
        if(sleepHour >= wakeUpHour ? currentHour >= wakeUpHour && currentHour <= sleepHour
                : currentHour >= wakeUpHour || currentHour <= sleepHour) {
            notificationManager.notify(id, buildNotification(context));
        }

        // Runs whether or not a notification was shown, so reminders outside waking hours still
        // keep the chain going.
        ReminderScheduler.scheduleReminder(context);

    }
}
