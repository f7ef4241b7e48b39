/*
 * Intro slide that derives a daily water target from the stored gender and weight, shows it, and
 * saves it as "target". The work happens in onCreateView, so it uses whatever the gender and
 * weight slides had written to the default SharedPreferences at the moment this view is built.
 */
package app.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldarel.waterdrink.R;

public class SurveyResultFragment extends Fragment {
    private TextView resultText;
    private int layoutId;
    private SharedPreferences preferences;

    public static SurveyResultFragment newInstance(int layoutId) {
        SurveyResultFragment surveyResult = new SurveyResultFragment();
        Bundle args = new Bundle();

        args.putInt("layoutResId", layoutId);
        surveyResult.setArguments(args);

        return surveyResult;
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
        resultText = view.findViewById(R.id.survey_result_target);
        int target;
        // Weight is multiplied by 32 for gender 1 and by 30 otherwise, with 70 used when no weight
        // is stored. For example, gender 1 with weight 80 gives 2560, and an empty profile gives
        // 70 * 30 = 2100.
        if (preferences.getInt("gender", 0) == 1) target = preferences.getInt("weight", 70) * 32;
        else target = preferences.getInt("weight", 70) * 30;
        // The target is passed as the format argument of the unit_volume_ml string resource.
        resultText.setText(getString(R.string.unit_volume_ml, target));
        // Written each time the view is created, so rebuilding the slide after gender or weight
        // changes recomputes the target.
        preferences.edit().putInt("target", target).apply();
        return view;
    }
}
