/*
 * Intro slide that collects a bedtime from two number pickers and stores it in the default
 * SharedPreferences as "sleep_hour" and "sleep_minute". onCreate seeds 23:00 before any view
 * exists. onCreateView then registers this fragment as the listener of both pickers, and each
 * change writes only the key for the picker that moved. Nothing copies the pickers' starting
 * values into the preferences, so until a picker moves the stored time is the seeded one.
 */
package app.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.shawnlin.numberpicker.NumberPicker;
import com.jaldarel.waterdrink.R;

public class SleepTimeFragment extends Fragment implements NumberPicker.OnValueChangeListener {
    private int layoutId;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private SharedPreferences preferences;

    public static SleepTimeFragment newInstance(int layoutId) {
        SleepTimeFragment sleepTimeFragment = new SleepTimeFragment();
        Bundle args = new Bundle();

        args.putInt("layoutResId", layoutId);
        sleepTimeFragment.setArguments(args);

        return sleepTimeFragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both pickers share this one listener, so reference identity tells them apart. Hour and
        // minute are stored independently, so moving only the minute leaves the seeded hour in
        // place.
        if (picker == hourPicker) preferences.edit().putInt("sleep_hour", newVal).apply();
        if (picker == minutePicker) preferences.edit().putInt("sleep_minute", newVal).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Seeding 23:00 ensures both keys exist even if the user never touches either picker.
        preferences.edit().putInt("sleep_hour", 23).apply();
        preferences.edit().putInt("sleep_minute", 0).apply();

        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutId = getArguments().getInt("layoutResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        hourPicker = view.findViewById(R.id.number_picker_sleep_hour);
        hourPicker.setOnValueChangedListener(this);
        minutePicker = view.findViewById(R.id.number_picker_sleep_minutes);
        minutePicker.setOnValueChangedListener(this);

        return view;
    }
}
