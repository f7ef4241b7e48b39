/*
 * Tests NotificationPublisher, the receiver run by the reminder alarm, and ReminderScheduler,
 * which sets that alarm. Each run either posts the reminder or skips it, but always schedules the
 * next alarm so the chain goes on. A reminder is skipped outside the waking hours stored in
 * preferences, or once today's drinks reach the target.
 */
package com.jaldarel.waterdrink.util;

import static com.jaldarel.waterdrink.AppScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jaldarel.waterdrink.R;

import java.util.Calendar;

import app.reminder.ReminderScheduler;
import app.water.WaterDrinkDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {
    private Application context;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Commits both hours at once so the receiver reads them when it runs.
     */
    private void setWakingHours(int wakeUpHour, int sleepHour) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("wake_up_hour", wakeUpHour).putInt("sleep_hour", sleepHour).commit();
    }

    @Test
    public void theAlarmPostsTheReminderAndSchedulesTheNext() throws Exception {
        // Waking hours from 0 to 23 cover almost the whole day, so a test run at nearly any hour
        // falls inside them.
        setWakingHours(0, 23);
        ReminderScheduler.scheduleReminder(context);
        // The scheduled PendingIntent is fired by hand to play the alarm going off.
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        // The alarm goes off: it is no longer pending when its broadcast arrives.
        alarms.cancel(operation);
        operation.send();
        idle();

        // The reminder is posted on its own channel with the title from `notification_title`.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.notification_title), shadowOf(reminder).getContentTitle());
        assertEquals("jaldarel_water_drink_reminder_id", reminder.getChannelId());
        // After posting, the receiver has scheduled a new alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void outsideWakingHoursNothingShowsButTheChainGoesOn() {
        // Wake-up and sleep both set to the next hour make a window that excludes the current one:
        // at 14:xx both are 15, and at 23:xx both wrap to 0.
        int nextHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        setWakingHours(nextHour, nextHour);
        new NotificationPublisher().onReceive(context, new Intent(context, NotificationPublisher.class));

        assertEquals(0, shadowOf(notifications).size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void wakingHoursThatRunPastMidnightShowTheReminder() {
        // Waking hours from the current hour up to one hour earlier run past midnight: at 14:xx
        // they are 14 to 13. `Math.max` keeps the sleep hour from becoming -1 when the test runs
        // at hour 0.
        int wakeUpHour = Math.max(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 1);
        setWakingHours(wakeUpHour, wakeUpHour - 1);
        new NotificationPublisher().onReceive(context, new Intent(context, NotificationPublisher.class));

        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void overTheTargetNothingShowsButTheChainGoesOn() {
        setWakingHours(0, 23);
        // 1100 ml drunk against a target of 1000 is over the target, so no reminder is posted.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("target", 1000).commit();
        new WaterDrinkDbHelper(context).saveDrink(1100);
        new NotificationPublisher().onReceive(context, new Intent(context, NotificationPublisher.class));

        assertEquals(0, shadowOf(notifications).size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
