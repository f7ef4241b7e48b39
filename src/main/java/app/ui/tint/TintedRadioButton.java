/*
 * Radio button that applies Material radio attributes itself: the constructor applies an explicit
 * buttonTint from XML or style and records the useMaterialThemeColors flag. When the flag is on
 * and no tint is set by the time the view attaches to a window, a tint list built from theme
 * colors is applied. setUseMaterialThemeColors turns that list on or off later.
 */
package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class TintedRadioButton extends AppCompatRadioButton {

  private static final int defaultStyle = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

  private ColorStateList themeTintList;

  /**
   * ColorStateList uses the first row whose states match, and each row lines up by index with
   * themeColors in getMaterialThemeColorsTintList.
   */
  private static final int[][] stateList =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, // checked
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, // unchecked
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private boolean useThemeColors;

  public TintedRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.radioButtonStyle);
  }

  public TintedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    // The theme overlay must wrap the context before super runs; reassigning context to
    // getContext() makes the attribute lookups below resolve against that wrapped theme.
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);
    context = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            defStyleAttr,
            defaultStyle);

    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialRadioButton_buttonTint));
    }

    useThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    attributes.recycle();
  }

  /**
   * Built once and cached, so later theme changes are not picked up. Checked and enabled gets
   * colorControlActivated at full alpha, unchecked and enabled gets colorSurface at 54% over
   * colorOnSurface, and both disabled states use 38%.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (themeTintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);

      int[] themeColors = new int[stateList.length];
      themeColors[0] = MaterialColors.layer(colorOnSurface, colorControlActivated, 1f);
      themeColors[1] = MaterialColors.layer(colorOnSurface, colorSurface, 0.54f);
      themeColors[2] = MaterialColors.layer(colorOnSurface, colorSurface, 0.38f);
      themeColors[3] = MaterialColors.layer(colorOnSurface, colorSurface, 0.38f);

      themeTintList = new ColorStateList(stateList, themeColors);
    }
    return themeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A tint that is already set, such as buttonTint from the constructor, takes precedence over
    // the theme colors.
    if (useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useThemeColors) {
    this.useThemeColors = useThemeColors;
    // Passing false clears the tint list to null rather than restoring an earlier one.
    CompoundButtonCompat.setButtonTintList(this, useThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
