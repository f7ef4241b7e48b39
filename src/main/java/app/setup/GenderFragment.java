/*
 * Intro slide that records a gender choice in the default SharedPreferences under "gender", 1 for
 * the male button and 0 for the female button. newInstance packs the layout resource into the
 * arguments, and onCreate reads it back and fetches the preferences. onCreateView then inflates
 * that layout and wires both buttons. Each button also swaps the two avatar backgrounds so only
 * the chosen one shows its selected drawable. The weight and result slides read "gender" with a
 * default of 0, so the value written here decides their image and multiplier.
 */
package app.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlidePolicy;
import com.jaldarel.waterdrink.R;

public class GenderFragment extends Fragment implements ISlidePolicy {
    /**
     * Set by either button click and held only in memory, so a recreated fragment starts at false
     * and the policy check falls back on whether the key is already stored.
     */
    private boolean genderSelected;
    /**
     * Layout resource read from the arguments in onCreate; it stays 0 when the "layoutResId"
     * argument is missing.
     */
    private int layoutId;
    private Button maleButton;
    private Button femaleButton;
    private SharedPreferences preferences;

    /**
     * The layout travels in the arguments Bundle so the framework can rebuild the fragment with
     * the same layout after recreation.
     */
    public static GenderFragment newInstance(int layoutId) {
        GenderFragment gender = new GenderFragment();
        Bundle args = new Bundle();

        args.putInt("layoutResId", layoutId);
        gender.setArguments(args);

        return gender;
    }

    @Override
    public boolean isPolicyRespected() {
        // Always returns true, so the slide never blocks. With no button pressed and no gender
        // stored, 0 is stored so "gender" exists for later slides.
        if (!genderSelected && !preferences.contains("gender")) {
            preferences.edit().putInt("gender", 0).apply();
            return true;
        }
        return true;
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutId = getArguments().getInt("layoutResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        maleButton = view.findViewById(R.id.buttonGenderMale);
        femaleButton = view.findViewById(R.id.buttonGenderFemale);
        // Male writes 1 and the female listener below writes 0, which matches the default of 0
        // that every reader of "gender" shown here uses.
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putInt("gender", 1).apply();
                maleButton.setBackgroundResource(R.drawable.avatar_male_seleced);
                femaleButton.setBackgroundResource(R.drawable.avatar_female);
                genderSelected = true;
            }
        });
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putInt("gender", 0).apply();
                femaleButton.setBackgroundResource(R.drawable.avatar_female_seleced);
                maleButton.setBackgroundResource(R.drawable.avatar_male);
                genderSelected = true;
            }
        });
        return view;
    }
}
