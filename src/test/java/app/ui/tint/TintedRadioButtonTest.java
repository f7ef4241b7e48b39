/*
 * Checks the two ways TintedRadioButton gets its button tint: an explicit `buttonTint` attribute,
 * or the theme colors when `useMaterialThemeColors` is true. The tint list is read back through
 * CompoundButtonCompat.
 */
package app.ui.tint;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.ColorStateList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import com.jaldarel.waterdrink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintedRadioButtonTest {

    @Test
    public void tintComesFromTheAttributeOrTheThemeColors() {
        // An AppCompat activity is set up first so the button is built with a theme that resolves
        // the app colors.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int primary = activity.getColor(R.color.colorPrimary);

        // An explicit "#FF0000" tint becomes the default color of the tint list, 0xFFFF0000 as an
        // ARGB int.
        TintedRadioButton tinted = new TintedRadioButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "#FF0000").build());
        assertEquals(0xFFFF0000, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());

        TintedRadioButton themed = new TintedRadioButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
        // The themed button is attached to the activity's window before its tint is read.
        activity.setContentView(themed);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(themed);
        // The enabled and checked state must resolve to `colorPrimary`; 0 is only the fallback if
        // no state matches.
        assertEquals(primary, tint.getColorForState(
                new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    }
}
