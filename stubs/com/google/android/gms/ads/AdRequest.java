package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (play-services-ads is not usable here; see
 * com.google.android.gms.internal.ads.RewardedInterstitialAdLoader). It carries no targeting:
 * toLoadRequest() gives the request that the loader takes.
 */
public final class AdRequest {
    public AdRequest toLoadRequest() {
        return this;
    }
}
