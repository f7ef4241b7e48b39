/*
 * Single-entry feature list naming app_set_id at version 1; the class has no instances.
 */
package appset;

import com.google.android.gms.common.Feature;

/**
 * Features that the app set service must offer for AppSetClient's call.
 */
final class AppSetFeatures {
  static final Feature[] FEATURES = new Feature[] {new Feature("app_set_id", 1L)};

  private AppSetFeatures() {}
}
