package ads.interstitial.load;

import android.content.Context;

import com.google.android.gms.internal.ads.gg0;
import com.google.android.gms.internal.ads.ij0;

import l1.f_2;

public final class RewardedInterstitialLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final f_2 request;
    public final RewardedInterstitialLoadCallback callback;

    public RewardedInterstitialLoadTask(Context context, String adUnitId, f_2 request, RewardedInterstitialLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fields are copied into locals before the load starts.
        Context context = this.context;
        String adUnitId = this.adUnitId;
        f_2 request = this.request;
        RewardedInterstitialLoadCallback callback = this.callback;
        try {
            new ij0(context, adUnitId).d(request.a(), callback);
        } catch (IllegalStateException e) {
            // The callback is not called from this branch; the failure is passed on under this
            // label instead of thrown.
            gg0.c(context).b(e, "RewardedInterstitialAd.load");
        }
    }
}
