/*
 * Tests the first-launch survey: stepping through its slides with the buttons labeled "Next",
 * storing each answer in the default preferences, and computing the daily target before "Done"
 * opens MainActivity. A second test checks that a weight picked on the weight slide is still
 * stored after the hosting activity is recreated.
 */
package com.jaldarel.waterdrink.survey;

import static com.jaldarel.waterdrink.AppScreens.answer;
import static com.jaldarel.waterdrink.AppScreens.findButton;
import static com.jaldarel.waterdrink.AppScreens.idle;
import static com.jaldarel.waterdrink.AppScreens.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import app.setup.WeightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void walkingThroughTheSurveyStoresTheTargetAndOpensMain() {
        // The decor view is the search root for `findButton`, since the survey's buttons are found
        // by their text.
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // The first "Next" leaves the intro slide and the second leaves the gender slide after
        // Male is picked.
        findButton(root, "Next").performClick();
        activity.findViewById(R.id.buttonGenderMale).performClick();
        findButton(root, "Next").performClick();

        activity.findViewById(R.id.buttonChangeKg).performClick();
        // Index 1 in the unit dialog stores `weight_lb` as 1, and the unit button then reads "lb".
        answer(latestDialog(), 1, null);
        assertEquals(1, preferences.getInt("weight_lb", 0));
        assertEquals("lb", ((TextView) activity.findViewById(R.id.buttonChangeKg)).getText().toString());

        findButton(root, "Next").performClick();
        // Leaving the wake-up and sleep slides without changes stores their defaults, 8 and 23.
        assertEquals(8, preferences.getInt("wake_up_hour", -1));
        findButton(root, "Next").performClick();
        assertEquals(23, preferences.getInt("sleep_hour", -1));
        findButton(root, "Next").performClick();

        // Male, weight left at 70: 70 x 32.
        assertEquals(2240, preferences.getInt("target", 0));
        assertEquals("2240 ml", ((TextView) activity.findViewById(R.id.survey_result_target)).getText().toString());

        // "Done" stores `firstLunch` as false and starts MainActivity; draining the looper lets
        // any posted work finish first.
        findButton(root, "Done").performClick();
        idle();
        assertFalse(preferences.getBoolean("firstLunch", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedWeightOutlivesTheSlidesRecreation() {
        // The weight slide is hosted alone in a plain AppCompat activity, so the test does not
        // depend on the survey's slide order.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WeightFragment slide = WeightFragment.newInstance(R.layout.survey_health_parameters);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
        // The picker moves from 70 to 85 as if the user scrolled it, and the new value is stored
        // as `weight`.
        slide.onValueChange(host.get().findViewById(R.id.number_picker_weight), 70, 85);

        // After recreation, `weight` must still be 85, so the recreated slide keeps the picked
        // value rather than writing a default over it.
        host.recreate();
        assertEquals(85, PreferenceManager.getDefaultSharedPreferences(host.get()).getInt("weight", 0));
    }
}
