/*
 * Schedules a one-shot wake-up alarm that broadcasts to NotificationPublisher once the user's
 * interval has passed, and cancels that alarm. Scheduling and cancelling both build their
 * PendingIntent through reminderIntent, with the same component and request code 0. Because of
 * that, cancel matches whatever schedule set, and a new schedule replaces the pending alarm
 * instead of adding a second one. On Android O and later it also registers a high-importance
 * notification channel.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jaldarel.waterdrink.util.NotificationPublisher;

/**
 * Sets and cancels the reminder alarm that NotificationPublisher receives, and creates the
 * reminder notification channel.
 */
public class ReminderScheduler {

    private static final String CHANNEL_ID = "jaldarel_water_drink_reminder_id";
    private static final String CHANNEL_NAME = "Water Drink Notifications";

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so earlier versions skip this step.
        // Creating a channel with an ID that already exists adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * The alarm goes off "reminder_interval" minutes (default 60) from now.
     */
    public static void scheduleReminder(Context context) {
        // The interval is in minutes and defaults to 60 when the preference was never written.
        int intervalMinutes = PreferenceManager.getDefaultSharedPreferences(context).getInt("reminder_interval", 60);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The 1000L forces the multiplication into long arithmetic, so 60 minutes adds 3,600,000
        // ms. RTC_WAKEUP counts in wall-clock time and wakes the device. set fires once, so the
        // next reminder needs another call to scheduleReminder.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMinutes * 60 * 1000L,
                reminderIntent(context));
    }

    public static void cancelReminder(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    private static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        // FLAG_UPDATE_CURRENT reuses the one matching PendingIntent. FLAG_IMMUTABLE is added only
        // from API 23, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
