/*
 * Shows the app's settings as a sectioned list and edits the shared preferences behind each row
 * through dialogs. onCreate fills three index-aligned lists (titles, values, icons) from the
 * default SharedPreferences. onCreateView hands those lists to a SettingsAdapter wrapped in a
 * SectionAdapter that adds four headers. Row clicks come back through onSettingsItemClick, which
 * opens a dialog for the row; each dialog callback writes its preference, updates the matching
 * entry of values or titles, and calls sectionAdapter.refresh(). Reminder changes also cancel or
 * reschedule through ReminderScheduler, and populateSettings must run first because it sets prefs
 * and the wake-up and sleep calendars the dialogs read.
 */
package app.settings;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reminder.AppActions;
import app.reminder.ReminderScheduler;

import com.shawnlin.numberpicker.NumberPicker;
import com.jaldarel.waterdrink.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the adapter's item listener in onCreateView, so every row click arrives in
 * onSettingsItemClick.
 */
public class SettingsFragment extends Fragment implements SettingsAdapter.SettingsItemListener {

    /**
     * Bundle keys read in onCreate; newInstance stores an empty Bundle, so both lookups return
     * null unless another caller sets the keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String arg1;
    private String arg2;

    /**
     * Set by either interval picker listener and cleared after saving, so confirming the interval
     * dialog without touching a picker writes nothing and leaves the reminder schedule alone.
     */
    private boolean intervalChanged;

    /**
     * The three lists are parallel, twelve entries each: 0 gender, 1 weight, 2 wake-up, 3 sleep, 4
     * target, 5 weight unit, 6 reminder status, 7 reminder interval, 8 notification settings, 9 to
     * 11 the last three action rows; dialogs write back by these fixed indices.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private ArrayList<Integer> icons = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * Created only in onCreateView, and every dialog callback calls refresh on it, so dialogs
     * assume the view already exists.
     */
    SectionAdapter sectionAdapter;

    /**
     * timeFormat renders the single wake-up and sleep rows with spaces around the colon;
     * compactTimeFormat builds the shorter range string stored in values[7].
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat compactTimeFormat;

    /**
     * Built by loadWakeUpTime and loadSleepTime, then changed in place by showTimePicker, so the
     * range in values[7] always uses the latest picks.
     */
    private Calendar wakeUpTime;
    private Calendar sleepTime;

    /**
     * Compile-time constants, so showTimePicker can use them as switch labels to choose the
     * preference keys and row to update.
     */
    private final int KIND_WAKE_UP = 0;
    private final int KIND_SLEEP = 1;

    private final int MINUTES_PER_HOUR = 60;

    private SharedPreferences prefs;

    private SettingsHost host;

    /**
     * The saved interval split into whole hours and leftover minutes; the picker listeners
     * overwrite them live, even in a dialog that is later cancelled.
     */
    private int intervalHours;
    private int intervalMinutes;

    /**
     * Empty marker type; onAttach keeps the attaching context only when it implements it.
     */
    public interface SettingsHost {}

    public SettingsFragment() {
        intervalHours = 0;
        intervalMinutes = 0;
        // Both formats use 24-hour fields in the default locale, matching the 24-hour mode of the
        // time picker.
        timeFormat = new SimpleDateFormat("HH : mm", Locale.getDefault());
        compactTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Preselects the stored gender index, defaulting to 1, and treats index 1 as male and any
     * other index as female, the same mapping populateSettings uses.
     */
    private void showGenderDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.intro_gender_title)
                .items(R.array.gender_types)
                .negativeText(R.string.dialog_cancel)
                .itemsCallbackSingleChoice(prefs.getInt("gender", 1), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The raw list index is stored, so the order of R.array.gender_types
                        // defines what each saved number means.
                        prefs.edit().putInt("gender", which).apply();
                        if (which == 1)
                            values.set(0, getString(R.string.intro_gender_male));
                        else
                            values.set(0, getString(R.string.intro_gender_female));
                        sectionAdapter.refresh();
                        // Returning true lets the dialog accept the new selection.
                        return true;
                    }
                })
                .positiveText(R.string.dialog_edit_target_save)
                .show();
    }

    private void showReminderIntervalDialog() {
        // Reloaded before the dialog opens because earlier picker listeners may have left unsaved
        // values in intervalHours and intervalMinutes from a cancelled dialog.
        loadReminderInterval();
        View dialogView = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_reminders_change_interval_title)
                .customView(R.layout.dialog_change_reminders_interval, false)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_change_bottle_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (intervalChanged) {
                            // For example 1 hour and 30 minutes gives 90; a zero total is raised
                            // to 5 minutes so a reminder interval is never saved as zero.
                            int totalMinutes = intervalHours * MINUTES_PER_HOUR + intervalMinutes;
                            if (totalMinutes == 0)
                                totalMinutes = 5;
                            prefs.edit().putInt("reminder_interval", totalMinutes).apply();
                            // The interval is shown in the row title (titles[7]), because
                            // values[7] holds the wake-up to sleep range.
                            titles.set(7, getString(R.string.settings_reminders_description, totalMinutes));
                            sectionAdapter.refresh();
                            intervalChanged = false;

                            // Cancels before scheduling so the next reminder follows the new
                            // interval.
                            ReminderScheduler.cancelReminder(getContext());
                            ReminderScheduler.scheduleReminder(getContext());
                        }
                    }
                })
                .show()
                .getCustomView();
        // getCustomView runs after show(), so the pickers are looked up in the view the dialog
        // actually displays.
        NumberPicker hoursPicker = dialogView.findViewById(R.id.number_picker_interval_hours);
        hoursPicker.setValue(intervalHours);

        NumberPicker minutesPicker = dialogView.findViewById(R.id.number_picker_interval_minutes);
        // The minutes picker counts in steps of five, so 45 minutes becomes position 9; at 0
        // minutes the picker keeps the value its layout gives it.
        if (intervalMinutes != 0)
            minutesPicker.setValue(intervalMinutes / 5);

        hoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                intervalChanged = true;
                intervalHours = newValue;
            }
        });

        minutesPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows position times five, so position 3 reads "15".
                return "" + (value * 5);
            }
        });

        minutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                intervalChanged = true;
                // Converts the position back to minutes, e.g. 9 becomes 45.
                intervalMinutes = newValue * 5;
            }
        });
    }

    private void showReminderStatusDialog() {
        // Index 1 in R.array.reminder_statuses means on; an unset flag preselects index 0 (off).
        int currSelection = 0;
        if (prefs.getBoolean("isReminderOn", false))
            currSelection = 1;
        new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_reminders)
                .items(R.array.reminder_statuses)
                .negativeText(R.string.dialog_cancel)
                .itemsCallbackSingleChoice(currSelection, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which == 1) {
                                values.set(6, getString(R.string.dialog_reminders_status_on));
                                prefs.edit().putBoolean("isReminderOn", true).apply();
                                // Turning reminders on schedules them and turning them off cancels
                                // them, keeping the scheduler in step with the saved flag.
                                ReminderScheduler.scheduleReminder(getContext());
                            } else {
                                values.set(6, getString(R.string.dialog_reminders_status_off));
                                prefs.edit().putBoolean("isReminderOn", false).apply();
                                ReminderScheduler.cancelReminder(getContext());
                            }
                            sectionAdapter.refresh();
                            return true;
                        }
                    })
                .positiveText(R.string.dialog_edit_target_save)
                .show();
    }

    /**
     * Numeric input prefilled with the stored target (default 1000); the false argument makes the
     * dialog refuse empty input.
     */
    private void showTargetDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_target)
                .content(R.string.settings_edit_target_description)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .negativeText(R.string.dialog_cancel)
                .input(getString(R.string.settings_weight), Integer.toString(prefs.getInt("target", 1000)),
                        false, new MaterialDialog.InputCallback() {
                    @Override public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            // Input that Integer.parseInt rejects, such as a number too large for
                            // an int, throws here, so nothing is saved and the row stays
                            // unchanged.
                            prefs.edit().putInt("target", Integer.parseInt(input.toString())).apply();
                            // The row is filled from the value just stored, not from the raw text.
                            values.set(4, Integer.toString(prefs.getInt("target", 0)));
                            sectionAdapter.refresh();
                        } catch (Exception e) { //malformed input
                        }
                    }
                }).show();
    }

    private void showTimePicker(final int kind) {
        // The picker opens at the current clock time rather than the saved time, and the calendar
        // keeps today's date, which the formatters ignore.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hours, int minutes) {
                        calendar.set(Calendar.HOUR_OF_DAY, hours);
                        calendar.set(Calendar.MINUTE, minutes);

                        switch (kind) {
                            case KIND_WAKE_UP:
                                // Hour and minute are saved under separate keys that
                                // loadWakeUpTime reads back.
                                prefs.edit().putInt("wake_up_hour", hours).apply();
                                prefs.edit().putInt("wake_up_minute", minutes).apply();
                                values.set(2, timeFormat.format(calendar.getTime()));
                                wakeUpTime.setTime(calendar.getTime());
                                break;
                            case KIND_SLEEP:
                                prefs.edit().putInt("sleep_hour", hours).apply();
                                prefs.edit().putInt("sleep_minute", minutes).apply();
                                values.set(3, timeFormat.format(calendar.getTime()));
                                sleepTime.setTime(calendar.getTime());
                                break;
                        }
                        // The range is rebuilt for both kinds from both calendars, e.g. "07:30 -
                        // 23:00", so changing either time updates values[7].
                        values.set(7, compactTimeFormat.format(wakeUpTime.getTime())
                                + " - " + compactTimeFormat.format(sleepTime.getTime()));
                        sectionAdapter.refresh();
                    }
                }, currentHour, currentMinute, true);
        timePickerDialog.show();
    }

    /**
     * Prefilled with the raw stored "weight", whatever unit is selected; empty input is refused.
     */
    private void showWeightDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_my_weight)
                .negativeText(R.string.dialog_cancel)
                .limitIconToDefaultSize()
                .content(R.string.settings_weight)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(getString(R.string.settings_weight), Integer.toString(prefs.getInt("weight", 70)),
                        false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            // With the pound unit (flag 1), the typed number is converted to
                            // kilograms before saving, so "weight" is kept in kilograms, while the
                            // row shows the number as typed.
                            if (prefs.getInt("weight_lb", 0) == 1) {
                                prefs.edit().putInt("weight", AppActions.poundsToKilograms(
                                        Integer.parseInt(input.toString()))).apply();
                                values.set(1, input.toString());
                            } else {
                                prefs.edit().putInt("weight", Integer.parseInt(input.toString())).apply();
                                values.set(1, input.toString());
                            }
                            sectionAdapter.refresh();
                        } catch (Exception e) {  //malformed input
                        }
                    }
                }).show();
    }

    /**
     * Stores the chosen index as "weight_lb"; index 1 means pounds. The weight row is recomputed
     * from the stored kilograms so it matches the new unit.
     */
    private void showWeightUnitDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.intro_select_weight_unit)
                .items(R.array.weight_types)
                .negativeText(R.string.dialog_cancel)
                .itemsCallbackSingleChoice(prefs.getInt("weight_lb", 0), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        prefs.edit().putInt("weight_lb", which).apply();
                        if (which == 1) {
                            values.set(5, getString(R.string.unit_weight_lb));
                            values.set(1, Integer.toString(AppActions.kilogramsToPounds(
                                    prefs.getInt("weight", 0))));
                        } else {
                            values.set(5, getString(R.string.unit_weight_kg));
                            values.set(1, Integer.toString(prefs.getInt("weight", 0)));
                        }
                        sectionAdapter.refresh();
                        return true;
                    }
                })
                .positiveText(R.string.dialog_edit_target_save)
                .show();
    }

    private void loadReminderInterval() {
        // Stored as total minutes with a default of 60; for example 135 splits into 2 hours and 15
        // minutes, and 60 into 1 hour and 0 minutes.
        int fullInterval = prefs.getInt("reminder_interval", 60);
        intervalHours = fullInterval / MINUTES_PER_HOUR;
        intervalMinutes = fullInterval - (intervalHours * MINUTES_PER_HOUR);
    }

    private String loadSleepTime() {
        // A fresh calendar for today with only hour and minute replaced from prefs (default
        // 23:00); the formatter shows just those two fields.
        sleepTime = Calendar.getInstance();
        sleepTime.set(Calendar.HOUR_OF_DAY, prefs.getInt("sleep_hour", 23));
        sleepTime.set(Calendar.MINUTE, prefs.getInt("sleep_minute", 0));
        return timeFormat.format(sleepTime.getTime());
    }

    private String loadWakeUpTime() {
        // Same as loadSleepTime but for the wake-up keys, with a default of 08:00.
        wakeUpTime = Calendar.getInstance();
        wakeUpTime.set(Calendar.HOUR_OF_DAY, prefs.getInt("wake_up_hour", 8));
        wakeUpTime.set(Calendar.MINUTE, prefs.getInt("wake_up_minute", 0));
        return timeFormat.format(wakeUpTime.getTime());
    }

    private void populateSettings() {
        // prefs is assigned here first, so every dialog depends on this method having run in
        // onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        titles.add(getString(R.string.settings_gender));
        titles.add(getString(R.string.settings_my_weight));
        titles.add(getString(R.string.settings_time_wake_up));
        titles.add(getString(R.string.settings_time_sleep));
        titles.add(getString(R.string.settings_target));
        titles.add(getString(R.string.settings_weight_unit));
        titles.add(getString(R.string.settings_reminders));
        // The row title embeds the saved interval in minutes, the same string
        // showReminderIntervalDialog rewrites later.
        titles.add(getString(R.string.settings_reminders_description, prefs.getInt("reminder_interval", 60)));
        titles.add(getString(R.string.settings_reminders_settings));
        titles.add(getString(R.string.settings_rate_us));
        titles.add(getString(R.string.settings_contact_us));
        titles.add(getString(R.string.settings_law_info));

        // This defaults to 1 (male), as showGenderDialog's preselection does when "gender" is unset.
        if (prefs.getInt("gender", 1) == 1)
            values.add(getString(R.string.intro_gender_male));
        else
            values.add(getString(R.string.intro_gender_female));
        // The stored weight is in kilograms and is converted for display only when the pound unit
        // is selected.
        if (prefs.getInt("weight_lb", 0) == 1)
            values.add(Integer.toString(AppActions.kilogramsToPounds(prefs.getInt("weight", 0))));
        else
            values.add(Integer.toString(prefs.getInt("weight", 0)));
        // The wake-up and sleep loads must come before the range entry below, because they create
        // the calendars it formats.
        values.add(loadWakeUpTime());
        values.add(loadSleepTime());
        values.add(Integer.toString(prefs.getInt("target", 1000)));
        if (prefs.getInt("weight_lb", 0) == 0)
            values.add(getString(R.string.unit_weight_kg));
        else
            values.add(getString(R.string.unit_weight_lb));
        if (!prefs.getBoolean("isReminderOn", false))
            values.add(getString(R.string.dialog_reminders_status_off));
        else
            values.add(getString(R.string.dialog_reminders_status_on));
        values.add(compactTimeFormat.format(wakeUpTime.getTime())
                + " - " + compactTimeFormat.format(sleepTime.getTime()));
        // Rows 8 to 11 are actions with no value text, but they need entries so the three lists
        // stay the same length.
        values.add("");
        values.add("");
        values.add("");
        values.add("");

        //setting icons
        icons.add(R.drawable.settings_avatar);
        icons.add(R.drawable.settings_weight);
        icons.add(R.drawable.settings_time_wake_up);
        icons.add(R.drawable.settings_time_sleep);
        icons.add(R.drawable.settings_target);
        icons.add(R.drawable.settings_weight_unit);
        icons.add(R.drawable.settings_notification_status);
        icons.add(R.drawable.settings_notification_interval);
        icons.add(R.drawable.settings_notification);
        icons.add(R.drawable.settings_rate_us);
        icons.add(R.drawable.settings_contact_us);
        icons.add(R.drawable.settings_law_info);

        // Fills intervalHours and intervalMinutes from the saved interval.
        loadReminderInterval();
    }

    private boolean isAutoStartRestrictedDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // Compares Build.MANUFACTURER, ignoring case, with a fixed list of five names; the
            // same names choose the intents in openAutoStartSettings.
            return "xiaomi".equalsIgnoreCase(manufacturer) ||
                    "oppo".equalsIgnoreCase(manufacturer) ||
                    "vivo".equalsIgnoreCase(manufacturer) ||
                    "Letv".equalsIgnoreCase(manufacturer) ||
                    "Honor".equalsIgnoreCase(manufacturer);
        } catch (Exception e) {
            return false;
        }
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // Arguments are an empty Bundle, so the onCreate lookups find no values.
        fragment.setArguments(args);
        return fragment;
    }

    private void openAutoStartSettings() {
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            // Each known manufacturer gets an explicit component for its own startup-management
            // screen; for any other manufacturer the intent is left without a component.
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            List<ResolveInfo> resolveInfoList = getActivity().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The activity starts only when the package manager resolves the intent, so a missing
            // screen does nothing, and any exception here is swallowed.
            if (resolveInfoList.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both buttons set "isAutoRunPrompted", so once either is pressed openNotificationSettings
     * goes straight to openAutoStartSettings; closing the dialog another way leaves the flag
     * unset.
     */
    private void showAutoStartPrompt() {
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.settings_notification)
                .limitIconToDefaultSize()
                .title(R.string.settings_reminders)
                .content(R.string.dialog_autostart_content)
                .positiveText(R.string.dialog_autostart_enable)
                .negativeText(R.string.dialog_autostart_disable)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        prefs.edit().putBoolean("isAutoRunPrompted", true).apply();
                        openAutoStartSettings();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        prefs.edit().putBoolean("isAutoRunPrompted", true).apply();
                    }
                })
                .show();
    }

    private void showPrivacyPolicy() {
        final View privacyPolicyView;
        try {
            // The layout holds a WebView, and an inflate failure is rethrown as
            // IllegalStateException instead of being swallowed.
            privacyPolicyView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_legal_info, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_law_info)
                .customView(privacyPolicyView, true)
                .positiveText(getString(R.string.dialog_done))
                .build();
        WebView privacyPolicy = privacyPolicyView.findViewById(R.id.webview);
        // Loads a privacy policy page packaged in the app's assets.
        privacyPolicy.loadUrl("file:///android_asset/privacy_policy.html");
        dialog.show();
    }

    private void openNotificationSettings() {
        // On Android O and later the channel is created before its settings screen opens, and the
        // intent names this app's package and that channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReminderScheduler.createNotificationChannel(getContext());
            Intent settingsIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            settingsIntent.putExtra(Settings.EXTRA_CHANNEL_ID, "jaldarel_water_drink_reminder_id");
            startActivity(settingsIntent);
        } else {
            // Before O, devices outside the manufacturer list, and users who were already
            // prompted, go straight to the autostart intent; the rest see the prompt first.
            if (!isAutoStartRestrictedDevice() || prefs.getBoolean("isAutoRunPrompted", false))
                openAutoStartSettings();
            else
                showAutoStartPrompt();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement SettingsHost; onDetach clears it
        // again.
        if (context instanceof SettingsHost)
            host = (SettingsHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arg1 = getArguments().getString(ARG_PARAM1);
            arg2 = getArguments().getString(ARG_PARAM2);
        }
        // Runs in onCreate so the lists are filled before onCreateView passes them to the adapter.
        populateSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        recyclerView = view.findViewById(R.id.recycler_view_settings);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SettingsAdapter settingsAdapter = new SettingsAdapter(getActivity(), titles, values,
                icons, R.layout.row_settings_item);
        settingsAdapter.setItemListener(this);

        List<SectionAdapter.Section> sectionList = new ArrayList<>();

        // Section starts are item indices, so headers appear before gender (0), wake-up (2),
        // reminder status (6) and item 9.
        sectionList.add(new SectionAdapter.Section(0, getString(R.string.settings_category_1)));
        sectionList.add(new SectionAdapter.Section(2, getString(R.string.settings_category_2)));
        sectionList.add(new SectionAdapter.Section(6, getString(R.string.settings_category_3)));
        sectionList.add(new SectionAdapter.Section(9, getString(R.string.settings_category_4)));

        sectionAdapter = new SectionAdapter(getActivity(), R.layout.row_settings_section,
                R.id.section_text, settingsAdapter);

        SectionAdapter.Section[] sections = new SectionAdapter.Section[sectionList.size()];
        // The adapter receives an array sized to the list, holding all four sections in order.
        sectionAdapter.setSections(sectionList.toArray(sections));
        recyclerView.setAdapter(sectionAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onSettingsItemClick(int position) {
        // Cases are adapter positions, each item index plus the headers in front of it: gender at
        // index 0 is position 1 after one header, wake-up at index 2 is position 4 after two,
        // reminder status at index 6 is position 9 after three, item 9 is position 13 after four;
        // header positions 0, 3, 8 and 12 match no case.
        switch (position) {
            case 1:
                showGenderDialog();
                break;
            case 2:
                showWeightDialog();
                break;
            case 4:
                showTimePicker(KIND_WAKE_UP);
                break;
            case 5:
                showTimePicker(KIND_SLEEP);
                break;
            case 6:
                showTargetDialog();
                break;
            case 7:
                showWeightUnitDialog();
                break;
            case 9:
                showReminderStatusDialog();
                break;
            case 10:
                showReminderIntervalDialog();
                break;
            case 11:
                openNotificationSettings();
                break;
            case 13:
                AppActions.openPlayStore(getActivity());
                break;
            case 14:
                AppActions.sendFeedbackEmail(getActivity());
                break;
            case 15:
                showPrivacyPolicy();
                break;
        }
    }
}
