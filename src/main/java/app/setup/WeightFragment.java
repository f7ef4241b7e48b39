/*
 * Intro slide for body weight. A number picker writes "weight" to the default SharedPreferences on
 * each change, and a button opens a single-choice dialog whose selected index is stored as
 * "weight_lb". onCreate seeds the weight and reads the layout id from the arguments. onCreateView
 * wires the picker, the gender image and the unit button. The image follows the stored "gender"
 * when the view is built, and updateWhoIsImage re-reads the same key to refresh it later.
 */
package app.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.shawnlin.numberpicker.NumberPicker;
import com.jaldarel.waterdrink.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class WeightFragment extends Fragment implements NumberPicker.OnValueChangeListener {
    private int layoutId;
    private ImageView weightImage;
    private NumberPicker weightPicker;
    private Button changeUnitButton;
    private SharedPreferences preferences;

    public static WeightFragment newInstance(int layoutId) {
        WeightFragment weightFragment = new WeightFragment();
        Bundle args = new Bundle();

        args.putInt("layoutResId", layoutId);
        weightFragment.setArguments(args);

        return weightFragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == weightPicker) {
            // The raw picker value is stored as-is; the unit chosen in the dialog lives separately
            // under "weight_lb" and is not applied to this number.
            preferences.edit().putInt("weight", newVal).apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Runs on the first creation, so "weight" always holds a value even if the picker is never
        // moved. A recreated fragment keeps the weight already picked.
        if (savedInstanceState == null) preferences.edit().putInt("weight", 70).apply();
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutId = getArguments().getInt("layoutResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        weightPicker = view.findViewById(R.id.number_picker_weight);
        weightPicker.setOnValueChangedListener(this);
        weightImage = view.findViewById(R.id.imageViewWhoIsOnWeight);
        // Only gender 1 swaps in the male image; for any other value the image stays as the layout
        // defines it.
        if (preferences.getInt("gender", 0) == 1) weightImage.setImageResource(R.drawable.man_on_weight);

        changeUnitButton = view.findViewById(R.id.buttonChangeKg);
        changeUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitDialog();
            }
        });

        return view;
    }

    /**
     * Unlike the check in onCreateView, this sets an image for both cases, so switching back to 0
     * restores the female drawable. It dereferences weightImage, so it must be called after
     * onCreateView has assigned it.
     */
    public void updateWhoIsImage() {
        if (preferences.getInt("gender", 0) == 1) weightImage.setImageResource(R.drawable.man_on_weight);
        else weightImage.setImageResource(R.drawable.woman_on_weight);
    }

    /**
     * The stored index preselects the dialog item, or item 0 when unset. Choosing index 1 stores 1
     * and labels the button with the lb unit. Any other index is stored as chosen and labels the
     * button kg. Returning true from onSelection lets the selection be accepted.
     */
    private void showUnitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.intro_select_weight_unit)
                .items(R.array.weight_types)
                .itemsCallbackSingleChoice(preferences.getInt("weight_lb", 0), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        preferences.edit().putInt("weight_lb", which).apply();
                        changeUnitButton.setText(which == 1 ? R.string.unit_weight_lb : R.string.unit_weight_kg);
                        return true;
                    }

                })
                .positiveText(R.string.dialog_edit_target_save);
        builder.show();
    }
}
