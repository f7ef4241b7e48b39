/*
 * Shared test helpers that open MainActivity past the first-launch survey, reach the shown
 * fragment and drive MaterialDialogs. Almost every helper ends by draining the main looper, so the
 * effects of a click or a navigation change can be checked on the next line.
 */
package com.jaldarel.waterdrink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the app's screens the way a user reaches them, and answers its dialogs.
 */
public final class AppScreens {

    /** MainActivity after the survey, switched to the given bottom navigation item. */
    public static MainActivity open(int navigationItemId) {
        // Setting `firstLunch` to false stops MainActivity from redirecting to the survey, which
        // it does on a fresh launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstLunch", false).commit();
        // The activity is fully set up before the bottom navigation item is selected, so it
        // switches from the default screen to the requested one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(navigationItemId);
        // Draining the looper lets the fragment change started by the selection finish before the
        // activity is returned.
        idle();
        return activity;
    }

    /**
     * The fragment shown in the main container, or null if none is there.
     */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Runs every task queued on the main looper, including posted fragment transactions and dialog
     * shows.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the looper first so a dialog shown through posted work is the latest one. The cast
     * fails if the latest dialog is not a MaterialDialog.
     */
    public static MaterialDialog latestDialog() {
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a list item (or none, with -1) and types input where given, then presses positive. */
    public static void answer(MaterialDialog dialog, int selectedIndex, String input) {
        // A negative index leaves the selection alone, and null input leaves the text field
        // untouched, so one helper covers list, input and plain dialogs.
        if (selectedIndex >= 0) dialog.setSelectedIndex(selectedIndex);
        if (input != null) dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search from `root` that returns the first Button whose text equals `text`,
     * checking a view before its children.
     */
    public static Button findButton(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, so a caller that clicks the result right away fails on a
        // missing button.
        return null;
    }
}
