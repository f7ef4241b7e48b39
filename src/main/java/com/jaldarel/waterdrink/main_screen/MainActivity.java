/*
 * On every launch it reads the "firstLunch" preference first. While that is true, it starts the
 * survey and finishes itself before setting any layout. Otherwise it installs the bottom
 * navigation, and each selection swaps one fragment into the main container. It also receives
 * overdrink changes from the progress screen.
 */
package com.jaldarel.waterdrink.main_screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.survey.SurveyActivity;

import app.progress.CurrentProgressFragment;
import app.settings.SettingsFragment;
import app.ui.history.HistoryFragment;

/**
 * The launcher. Until the survey is done ("firstLunch" unset or true) it hands over to
 * SurveyActivity; afterwards it shows today's progress, history and settings, one at a time.
 */
public class MainActivity extends AppCompatActivity implements CurrentProgressFragment.ProgressListener,
        SettingsFragment.SettingsHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("firstLunch", true)) {
            startActivity(new Intent(this, SurveyActivity.class));
            // finish removes this activity so it does not stay in the back stack without a layout.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(item -> {
            showScreen(item.getItemId());
            // Returning true lets the navigation mark the tapped item as selected.
            return true;
        });
        // After recreation the fragment manager restores the last screen. Replacing it here would
        // throw that screen away.
        if (savedInstanceState == null) {
            showScreen(R.id.navigation_progress);
        }
    }

    private void showScreen(int itemId) {
        Fragment screen;
        if (itemId == R.id.navigation_history) {
            screen = HistoryFragment.newInstance();
        } else if (itemId == R.id.navigation_settings) {
            screen = SettingsFragment.newInstance();
        } else {
            screen = CurrentProgressFragment.newInstance();
        }
        // replace removes whatever fragment the container holds, and nothing is added to the back
        // stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, screen).commit();
    }

    @Override
    public void onOverdrinkChanged(boolean overdrink) {
        // Only reaching overdrink shows a toast; falling back under it is silent.
        if (overdrink) {
            Toast.makeText(this, R.string.current_progress_overdrink, Toast.LENGTH_SHORT).show();
        }
    }
}
