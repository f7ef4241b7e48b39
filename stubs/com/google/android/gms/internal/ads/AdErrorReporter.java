package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's error reporter (play-services-ads is not usable here): it logs what it
 * is given under the tag "AdErrorReporter".
 */
public final class AdErrorReporter {
    private static AdErrorReporter instance;

    public static synchronized AdErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdErrorReporter();
        }
        return instance;
    }

    public void report(Throwable error, String label) {
        Log.e("AdErrorReporter", label, error);
    }
}
