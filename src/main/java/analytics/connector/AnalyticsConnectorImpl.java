package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import c4.c_2;

import com.google.android.gms.internal.measurement.v2_2;

import g4.d_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import l2.o_2;

/**
 * AnalyticsConnector 接口的实现类
 *
 */

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile AnalyticsConnector instance;
    final y2.a_2 appMeasurement;
    final Map listeners;

    AnalyticsConnectorImpl(y2.a_2 appMeasurement) {
        o_2.i(appMeasurement);
        this.appMeasurement = appMeasurement;
        listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(c_2 firebaseApp, Context context, d_2 subscriber) {
        o_2.i(firebaseApp);
        o_2.i(context);
        o_2.i(subscriber);
        o_2.i(context.getApplicationContext());
        // Double-checked locking: the check inside the lock stops two threads from both creating
        // an instance.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.r()) {
                        // Runnable::run delivers the event on the publishing thread.
                        subscriber.a(c4.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((c4.a_2) event.a()).a;
                            // Taking the class lock makes a handler on another thread wait until
                            // the enclosing block has assigned instance.
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) o_2.i(instance)).appMeasurement.u(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.q());
                    }
                    // When the branch above did not run, the bundle is passed empty.
                    instance = new AnalyticsConnectorImpl(v2_2.t(context, null, null, null, bundle).q());
                }
            }
        }
        return instance;
    }
}
