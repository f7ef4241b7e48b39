package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import d3.b_2;
import d3.k_2;
import d3.l_2;

import t3.d_2;

/**
 * Radio button whose button tint comes either from an XML attribute or, when the theme-colors flag
 * is set, from a list built once per instance.
 */
public class TintedRadioButton extends AppCompatRadioButton {

  private static final int defaultStyle = k_2.q;

  private ColorStateList themeTintList;

  /**
   * The row order fixes the index used in themeColors below. A ColorStateList picks the first row
   * that matches, so reordering rows changes which color is shown.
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
    this(context, attrs, b_2.F);
  }

  public TintedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(z3.a_2.c(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);
    // Reads attributes from the context the superclass was built with, not from the one passed in.
    context = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            l_2.u3,
            defStyleAttr,
            defaultStyle);

    if (attributes.hasValue(l_2.v3)) {
      CompoundButtonCompat.setButtonTintList(this, d_2.a(context, attributes, l_2.v3));
    }

    useThemeColors = attributes.getBoolean(l_2.w3, false);
    // Every read from attributes must come before this call.
    attributes.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once and cached, so a theme change after the first call is not picked up by this
    // instance.
    if (themeTintList == null) {
      int colorControlActivated = l3.a_2.d(this, b_2.g);
      int colorSurface = l3.a_2.d(this, b_2.j);
      int colorOnSurface = l3.a_2.d(this, b_2.m);

      int[] themeColors = new int[stateList.length];
      themeColors[0] = l3.a_2.i(colorOnSurface, colorControlActivated, 1f);
      themeColors[1] = l3.a_2.i(colorOnSurface, colorSurface, 0.54f);
      themeColors[2] = l3.a_2.i(colorOnSurface, colorSurface, 0.38f);
      themeColors[3] = l3.a_2.i(colorOnSurface, colorSurface, 0.38f);

      themeTintList = new ColorStateList(stateList, themeColors);
    }
    return themeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useThemeColors && CompoundButtonCompat.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Passing false sets the tint to null. This also drops any tint set from the XML attribute.
   */
  public void setUseMaterialThemeColors(boolean useThemeColors) {
    this.useThemeColors = useThemeColors;
    CompoundButtonCompat.setButtonTintList(this, useThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
