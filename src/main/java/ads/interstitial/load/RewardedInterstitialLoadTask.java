/*
 * Runnable that loads a rewarded interstitial ad for one ad unit, so the load can be posted to
 * another thread. Results go to the supplied callback, and an IllegalStateException thrown while
 * loading is reported instead of propagating to the thread running the task.
 */
package ads.interstitial.load;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.AdErrorReporter;
import com.google.android.gms.internal.ads.RewardedInterstitialAdLoader;

public final class RewardedInterstitialLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final RewardedInterstitialLoadCallback callback;

    public RewardedInterstitialLoadTask(Context context, String adUnitId, AdRequest request, RewardedInterstitialLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // A new loader is built on each run, so running the same task twice starts two
            // separate loads.
            new RewardedInterstitialAdLoader(context, adUnitId).load(request.toLoadRequest(), callback);
        } catch (IllegalStateException e) {
            AdErrorReporter.getInstance(context).report(e, "RewardedInterstitialAd.load");
        }
    }
}
