package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's error reporter (play-services-ads is not usable here): it logs what it
 * is given under the tag "AdErrorReporter".
 */
public final class gg0 {
    private static gg0 instance;

    public static synchronized gg0 c(Context context) {
        if (instance == null) {
            instance = new gg0();
        }
        return instance;
    }

    public void b(Throwable error, String label) {
        Log.e("AdErrorReporter", label, error);
    }
}
