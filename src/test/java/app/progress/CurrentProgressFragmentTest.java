/*
 * Drives the progress screen inside MainActivity under Robolectric with native graphics. Tapping
 * the bottle saves a drink and updates the remaining amount, the day history and the wave fill.
 * Going past the target raises overdrink. The bottle dialog previews a picked size and stores it
 * only on the positive answer, and a custom tile prompts for a number. Preferences are written
 * before the activity opens so the fragment sees them when it is created.
 */
package app.progress;

import static com.jaldarel.waterdrink.AppScreens.answer;
import static com.jaldarel.waterdrink.AppScreens.idle;
import static com.jaldarel.waterdrink.AppScreens.latestDialog;
import static com.jaldarel.waterdrink.AppScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import app.water.WaterDrinkDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurrentProgressFragmentTest {
    /**
     * Default preferences of the test application, which Robolectric resets between tests.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Robolectric's ViewAnimator shadow leaves the switcher's next view fixed, so both children are read. */
    private static void assertSwitcherShows(MainActivity activity, int id, String expected) {
        TextSwitcher switcher = activity.findViewById(id);
        // Joining both children with a bar lets contains match whichever one holds the new text.
        // The joined string is also the failure message.
        String shown = ((TextView) switcher.getChildAt(0)).getText() + "|" + ((TextView) switcher.getChildAt(1)).getText();
        assertTrue(shown, shown.contains(expected));
    }

    @Test
    public void tappingTheBottleSavesTheDrinkAndFillsTheWaveUpToTheTarget() {
        // commit writes synchronously, so the target of 1000 and the bottle of 500 are in place
        // before the activity opens.
        preferences.edit().putInt("target", 1000).putInt("bottle_size", 500).commit();
        MainActivity activity = open(R.id.navigation_progress);
        View add = activity.findViewById(R.id.current_progress_add);

        add.performClick();
        // One tap of the 500 ml bottle stores 500 for today, leaving 1000 - 500 = 500 ml.
        assertEquals(500, new WaterDrinkDbHelper(activity).getTodayCount());
        assertSwitcherShows(activity, R.id.text_view_remaining_value, "500 ml");
        // The single drink shows as one row in the day history.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_day_history)).getAdapter().getItemCount());
        View wave = activity.findViewById(R.id.waveLoadingView);
        Bitmap bitmap = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(bitmap));
        // At half the target the wave fills the lower half. A point three quarters down has the
        // wave colour, while a point a quarter down is still transparent.
        assertEquals(Color.parseColor("#03D6DD"), bitmap.getPixel(wave.getWidth() / 2, wave.getHeight() * 3 / 4));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(wave.getWidth() / 2, wave.getHeight() / 4));

        // Exactly at the target the overdrink text shows, but the host is not yet told of overdrink.
        add.performClick();
        assertEquals(activity.getString(R.string.current_progress_overdrink), text(activity, R.id.text_view_remaining_description));
        assertSwitcherShows(activity, R.id.text_view_remaining_value, "1000 ml");
        assertNull(ShadowToast.getLatestToast());

        // The third tap brings the total to 1500, past the target, so the host is told of
        // overdrink and shows its toast.
        add.performClick();
        assertEquals(activity.getString(R.string.current_progress_overdrink), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAResumeTheNextDrinkAddsOntoTodaysStoredTotal() {
        // firstLunch is false so MainActivity stays open instead of starting the survey.
        preferences.edit().putBoolean("firstLunch", false).putInt("target", 1000).putInt("bottle_size", 500).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Writes a drink straight into the database, bypassing the fragment.
        new WaterDrinkDbHelper(controller.get()).saveDrink(400);

        // Pausing and resuming makes the fragment reload today's total. 400 stored plus the 500
        // tapped is 900, leaving 100 of 1000.
        controller.pause().resume();
        controller.get().findViewById(R.id.current_progress_add).performClick();
        assertSwitcherShows(controller.get(), R.id.text_view_remaining_value, "100 ml");
    }

    private static MaterialDialog pickBottleTile(MainActivity activity, int position) {
        activity.findViewById(R.id.button_change_bottle).performClick();
        // Opens the bottle dialog and taps the tile at the given adapter position.
        return pickTile(latestDialog(), position);
    }

    private static MaterialDialog pickTile(MaterialDialog dialog, int position) {
        RecyclerView tiles = dialog.getCustomView().findViewById(R.id.recycler_view_dialog_change_bottle);
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, so the
        // position must be one the dialog has already shown.
        tiles.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.image_button_change_bottle).performClick();
        idle();
        return dialog;
    }

    @Test
    public void aPickedBottleIsPreviewedAndStoredOnOk() {
        MainActivity activity = open(R.id.navigation_progress);
        MaterialDialog dialog = pickBottleTile(activity, 2);
        // The 300 ml pick is previewed on screen while the preference stays unset, so the -1
        // default comes back.
        assertEquals("300 ml", text(activity, R.id.text_view_bottle_size));
        assertEquals(-1, preferences.getInt("bottle_size", -1));

        answer(dialog, -1, null);
        // Only the positive answer stores the previewed size.
        assertEquals(300, preferences.getInt("bottle_size", -1));
    }

    @Test
    public void aPickThatOkDidNotConfirmIsDropped() {
        MainActivity activity = open(R.id.navigation_progress);
        // A fixed size picked after the custom tile is stored with no size prompt.
        answer(pickTile(pickBottleTile(activity, 5), 1), -1, null);
        // The fixed size at tile 1 is 200 ml.
        assertEquals(200, preferences.getInt("bottle_size", -1));

        pickBottleTile(activity, 2).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        // Cancelling the later 300 pick puts the screen back to the stored 200 ml.
        assertEquals("200 ml", text(activity, R.id.text_view_bottle_size));
        activity.findViewById(R.id.button_change_bottle).performClick();
        answer(latestDialog(), -1, null);
        // Reopening and confirming without a new pick keeps 200, so the cancelled 300 was not
        // remembered.
        assertEquals(200, preferences.getInt("bottle_size", -1));
    }

    @Test
    public void theCustomTilePromptsForASizeAndIgnoresANonNumber() {
        MainActivity activity = open(R.id.navigation_progress);
        answer(pickBottleTile(activity, 5), -1, null);
        // An answer that is not a number is ignored and nothing is stored.
        answer(latestDialog(), -1, "a lot");
        assertEquals(-1, preferences.getInt("bottle_size", -1));

        answer(pickBottleTile(activity, 5), -1, null);
        // A numeric answer is stored and shown just like a fixed size.
        answer(latestDialog(), -1, "250");
        assertEquals(250, preferences.getInt("bottle_size", -1));
        assertEquals("250 ml", text(activity, R.id.text_view_bottle_size));
    }
}
