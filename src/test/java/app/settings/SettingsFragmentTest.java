/*
 * Tests the settings screen inside MainActivity by tapping rows of its RecyclerView and answering
 * the dialogs that open. The helpers share the `activity` and `rows` fields, so `openSettings`
 * must run before `tapRow` or `rowText`. Each tap is followed by draining the main looper, so the
 * dialog, intent or preference write it causes can be checked right away. Values are read back
 * from the default SharedPreferences and from the row's text, which shows the screen redraws the
 * changed row.
 */
package app.settings;

import static com.jaldarel.waterdrink.AppScreens.answer;
import static com.jaldarel.waterdrink.AppScreens.idle;
import static com.jaldarel.waterdrink.AppScreens.latestDialog;
import static com.jaldarel.waterdrink.AppScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;
import com.jaldarel.waterdrink.util.NotificationPublisher;
import com.shawnlin.numberpicker.NumberPicker;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall-screen qualifier lets the RecyclerView lay out all 16 rows at once.
 * `findViewHolderForAdapterPosition` returns null for a position that has no bound holder, so the
 * row helpers rely on every position being on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsFragmentTest {
    /**
     * The same default preferences the app reads, so a test can seed values before opening the
     * screen and check what a dialog stored.
     */
    private SharedPreferences preferences;
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Goes through the bottom navigation, as a user would, and keeps the settings list for the row
     * helpers.
     */
    private void openSettings() {
        activity = open(R.id.navigation_settings);
        rows = activity.findViewById(R.id.recycler_view_settings);
    }

    /**
     * The looper is drained after the click so a dialog shown through posted work already exists
     * when the caller looks for it.
     */
    private void tapRow(int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads one TextView inside a row; `id` picks the section header, title or value field,
     * depending on the row type.
     */
    private String rowText(int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void everyRowOpensItsDialogOrScreen() {
        openSettings();
        // Position 8 is a section header and 9 is the reminders row; the positions used below
        // depend on this order.
        assertEquals(16, rows.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.settings_category_3), rowText(8, R.id.section_text));
        assertEquals(activity.getString(R.string.settings_reminders), rowText(9, R.id.settings_title));

        Dialog previous = null;
        // Each of these rows must open a dialog other than the one before it. `assertNotSame`
        // against the previous latest dialog fails if a tap showed nothing new, because the latest
        // dialog would then be unchanged.
        for (int position : new int[] {1, 2, 4, 5, 6, 7, 9, 10, 15}) {
            tapRow(position);
            assertNotSame("row " + position, previous, ShadowDialog.getLatestDialog());
            previous = ShadowDialog.getLatestDialog();
        }
        // Row 15 is the last in the loop, so `previous` holds its dialog, whose WebView is
        // expected to load the bundled privacy policy page.
        WebView page = previous.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

        // Rows 11, 13 and 14 start activities instead of opening dialogs: system notification
        // channel settings, the store page by its market link, and a mail draft whose subject is
        // the app name.
        tapRow(11);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        tapRow(13);
        assertEquals("market://details?id=com.jaldarel.waterdrink", shadowOf(activity).getNextStartedActivity().getDataString());
        tapRow(14);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void dialogsStoreTheirValues() {
        openSettings();
        // List index 1 is stored as gender 1, and the row then shows the male label.
        tapRow(1);
        answer(latestDialog(), 1, null);
        assertEquals(1, preferences.getInt("gender", -1));
        assertEquals(activity.getString(R.string.intro_gender_male), rowText(1, R.id.settings_value));

        tapRow(4);
        TimePickerDialog wakeUp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 6:30 is set on the picker, and the positive button is pressed directly because a
        // TimePickerDialog is not a MaterialDialog. The row shows both fields padded to two
        // digits, as "06 : 30".
        wakeUp.updateTime(6, 30);
        wakeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(6, preferences.getInt("wake_up_hour", -1));
        assertEquals(30, preferences.getInt("wake_up_minute", -1));
        assertEquals("06 : 30", rowText(4, R.id.settings_value));

        tapRow(6);
        // -1 skips the list selection; only the typed text is submitted.
        answer(latestDialog(), -1, "2500");
        assertEquals(2500, preferences.getInt("target", -1));
    }

    @Test
    public void malformedOrUnitInputIsNormalized() {
        // `weight_lb` set to 1 selects pounds as the unit, and the target of 1800 is the value
        // that must survive bad input.
        preferences.edit().putInt("weight_lb", 1).putInt("target", 1800).commit();
        openSettings();
        tapRow(2);
        // 154 is typed in pounds but stored as 70 in `weight`, so the stored weight is always in
        // kilograms.
        answer(latestDialog(), -1, "154");
        assertEquals(70, preferences.getInt("weight", -1));

        tapRow(6);
        // Text that is not a number leaves the stored target at 1800 instead of replacing or
        // clearing it.
        answer(latestDialog(), -1, "lots");
        assertEquals(1800, preferences.getInt("target", -1));
    }

    @Test
    public void anIntervalOfZeroIsStoredAsFiveMinutes() throws Exception {
        openSettings();
        tapRow(10);
        MaterialDialog dialog = latestDialog();
        // The private `setValueInternal` is reached by reflection, with true as its flag, so an
        // hours value of 0 is set through the same internal path as a user's pick.
        Method userPick = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        userPick.setAccessible(true);
        userPick.invoke(dialog.getCustomView().findViewById(R.id.number_picker_interval_hours), 0, true);
        answer(dialog, -1, null);

        // With zero hours picked, the interval is stored as 5, and the row title is formatted with
        // that same 5.
        assertEquals(5, preferences.getInt("reminder_interval", -1));
        assertEquals(activity.getString(R.string.settings_reminders_description, 5), rowText(10, R.id.settings_title));
    }

    @Test
    public void remindersSwitchOnScheduleAndOffCancel() throws Exception {
        openSettings();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Taken before the tap, so the trigger time minus this is the delay the app chose, checked
        // as one hour within 5 seconds.
        long before = System.currentTimeMillis();
        tapRow(9);
        answer(latestDialog(), 1, null);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.getTriggerAtMs() - before, 5000L);
        // The alarm's PendingIntent must target NotificationPublisher, the receiver that posts the
        // reminder.
        assertEquals(NotificationPublisher.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        tapRow(9);
        // Index 0 turns reminders off, and no alarm may stay scheduled afterwards.
        answer(latestDialog(), 0, null);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
