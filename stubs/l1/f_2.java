package l1;

/**
 * Stand-in for the ad SDK's ad request (play-services-ads is not usable here; see
 * com.google.android.gms.internal.ads.ij0). It carries no targeting: a() gives the request that
 * the loader takes.
 */
public final class f_2 {
    public f_2 a() {
        return this;
    }
}
