/*
 * Lazily creates one process-wide analytics connector around the measurement SDK, using
 * double-checked locking on a volatile field. For the default Firebase app, it also puts the
 * data-collection default into the SDK's startup bundle. It then subscribes to later changes of
 * that default and forwards each one to the SDK. Later calls return the first instance, whatever
 * arguments they pass.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AnalyticsConnector 接口的实现类
 *
 */

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    private static volatile AnalyticsConnector instance;
    final AppMeasurementSdk appMeasurement;
    final Map listeners;

    AnalyticsConnectorImpl(AppMeasurementSdk appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Events are handled on the publishing thread. The handler takes the same
                        // class lock, so an event published from another thread during setup waits
                        // until the instance is assigned.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        // Only the default app contributes this flag, and other apps pass an empty
                        // bundle.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
                }
            }
        }
        return instance;
    }
}
