/*
 * Onboarding intro that walks the user through a welcome slide, then gender, weight, wake-up time,
 * sleep time and result slides, in that order. Pressing done clears the first-run flag in the
 * default shared preferences and opens the main screen, and the skip button is hidden. The weight
 * slide is held in a field so its image can be refreshed whenever it comes into view.
 */
package com.jaldarel.waterdrink.survey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import app.setup.GenderFragment;
import app.setup.SleepTimeFragment;
import app.setup.SurveyResultFragment;
import app.setup.WakeUpTimeFragment;
import app.setup.WeightFragment;

public class SurveyActivity extends AppIntro {
    SharedPreferences preferences;
    WeightFragment healthParametersSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because onSlideChanged compares the new slide against this exact
        // instance.
        healthParametersSlide = WeightFragment.newInstance(R.layout.survey_health_parameters);

        // Instead of fragments, you can also use our default slide
        // Just set a title, description, background and image. AppIntro will do the rest.
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_instruction_title),
                "sans-serif-light", getString(R.string.intro_instruction_description),
                "sans-serif-light", R.drawable.intro_welcome_icon,
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white)));

        addSlide(GenderFragment.newInstance(R.layout.survey_gender));
        addSlide(healthParametersSlide);
        addSlide(WakeUpTimeFragment.newInstance(R.layout.survey_wake_up_time_fragment));
        addSlide(SleepTimeFragment.newInstance(R.layout.survey_sleep_time_fragment));
        addSlide(SurveyResultFragment.newInstance(R.layout.survey_result_fragment));


        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(Color.parseColor("#03d6dd"));
        setSeparatorColor(Color.parseColor("#03d6dd"));

        // Hide Skip button.
        showSkipButton(false);
        setProgressButtonEnabled(true);

        // Assigned at the end of onCreate, and onDonePressed relies on it being set by then.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // Storing false under "firstLunch" marks the survey as completed, so any reader of this
        // flag must use exactly this key.
        preferences.edit().putBoolean("firstLunch",false).apply();
        Intent intent = new Intent(this,MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivity in the task
        // instead of stacking a second copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

        // Compares by identity with the stored slide, so the image refresh runs every time the
        // weight slide becomes current, including when the user navigates back to it.
        if(newFragment == healthParametersSlide) {
            healthParametersSlide.updateWhoIsImage();
        }
    }
}
