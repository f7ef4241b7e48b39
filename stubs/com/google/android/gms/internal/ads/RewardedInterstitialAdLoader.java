package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.interstitial.load.RewardedInterstitialLoadCallback;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded interstitial loader (play-services-ads is not usable here).
 * It serves no ad: every load tells the callback that no ad was loaded.
 */
public final class RewardedInterstitialAdLoader {
    private final Context context;
    private final String adUnitId;

    public RewardedInterstitialAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Throws IllegalStateException when no load can start at all, that is without an ad unit id.
     */
    public void load(AdRequest request, RewardedInterstitialLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad unit ID must be set before a load.");
        }
        callback.onAdFailedToLoad("No ad loaded: ads are not served in this build.");
    }
}
