/*
 * Receives the reason string when a rewarded interstitial load fails.
 */
package ads.interstitial.load;

/**
 * Told how a rewarded interstitial load ended.
 */
public interface RewardedInterstitialLoadCallback {
    void onAdFailedToLoad(String reason);
}
