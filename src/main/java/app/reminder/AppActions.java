/*
 * Static helpers behind the settings screen. They convert a body weight between kilograms and
 * pounds, rounding to whole numbers. They also start outside activities: the store listing, built
 * from the activity's package name, and an e-mail draft whose subject is the app name.
 */
package app.reminder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jaldarel.waterdrink.R;

/**
 * Weight unit conversions, and the store page and feedback e-mail that the settings open.
 */
public class AppActions {

    private static final double POUNDS_PER_KILOGRAM = 2.20462;

    public static int kilogramsToPounds(int kilograms) {
        // Math.round rounds half up, so 70 kg gives 154.32, which becomes 154 lb.
        return (int) Math.round(kilograms * POUNDS_PER_KILOGRAM);
    }

    public static int poundsToKilograms(int pounds) {
        // Each direction rounds on its own, so a round trip can drift. For example, 3 lb gives
        // 1.36, rounded to 1 kg, and 1 kg converts back to 2 lb.
        return (int) Math.round(pounds / POUNDS_PER_KILOGRAM);
    }

    /**
     * Opens the app's page in the store app, or the store's web page when no store app answers.
     */
    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme resolves only when a store app is installed. Otherwise
            // ActivityNotFoundException sends the same package name to the web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens an e-mail with the app's name as subject; the user fills in the address.
     */
    public static void sendFeedbackEmail(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI narrows the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }
}
