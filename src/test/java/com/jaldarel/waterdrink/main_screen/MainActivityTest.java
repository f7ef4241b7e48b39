/*
 * Tests which screen MainActivity shows at launch, decided by the `firstLunch` preference. With
 * preferences fresh for each test, the first test sees a first launch and the second marks the
 * survey as done.
 */
package com.jaldarel.waterdrink.main_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.jaldarel.waterdrink.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchOpensTheSurvey() {
        // With no `firstLunch` stored, launching starts SurveyActivity and finishes MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTheSurveyShowsProgress() {
        // Once `firstLunch` is false, MainActivity stays open and shows the progress view.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstLunch", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(com.jaldarel.waterdrink.R.id.current_progress_add));
    }
}
