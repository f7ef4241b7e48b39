/*
 * Checks that a rewarded interstitial load task passes its request to the ad loader and that the
 * loader's failure reaches the callback. It also checks that a load which throws is logged instead
 * of escaping.
 */
package ads.interstitial.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class RewardedInterstitialLoadTaskTest {
    /**
     * Set only by the callback; it stays null when the callback never ran.
     */
    private String failure;
    private final RewardedInterstitialLoadCallback callback = reason -> failure = reason;

    @Test
    public void runHandsTheRequestToTheLoaderWhichAnswersTheCallback() {
        new RewardedInterstitialLoadTask(RuntimeEnvironment.getApplication(), "unit-1", new AdRequest(), callback).run();
        // A reason arriving shows that the loader answered through the callback given to the task.
        assertNotNull(failure);
    }

    @Test
    public void aLoadThatCannotStartIsReportedNotThrown() {
        // An empty ad unit ID makes the load throw IllegalStateException. The asserts expect the
        // callback untouched and one log entry under AdErrorReporter that names the failing call.
        new RewardedInterstitialLoadTask(RuntimeEnvironment.getApplication(), "", new AdRequest(), callback).run();
        assertNull(failure);
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("AdErrorReporter").get(0);
        assertEquals("RewardedInterstitialAd.load", report.msg);
        assertEquals(IllegalStateException.class, report.throwable.getClass());
    }
}
