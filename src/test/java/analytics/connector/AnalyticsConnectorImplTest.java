/*
 * Checks that AnalyticsConnectorImpl hands out one connector per process and subscribes to data
 * collection default changes exactly once. A wrapping Subscriber records each subscribed event
 * type and forwards it to the app's real Subscriber, so the subscriptions still take effect.
 */
package analytics.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {

    @Test
    public void oneConnectorFollowsDataCollectionChanges() {
        Application context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef").setApiKey("key").setProjectId("water").build());
        Subscriber events = app.get(Subscriber.class);
        List<Class<?>> subscribed = new ArrayList<>();
        Subscriber recording = new Subscriber() {
            @Override
            public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
                subscribed.add(type);
                events.subscribe(type, executor, handler);
            }

            @Override
            public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
                subscribed.add(type);
                events.subscribe(type, handler);
            }

            @Override
            public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
                // Unsubscribing is forwarded but not recorded, since the test counts only
                // subscriptions.
                events.unsubscribe(type, handler);
            }
        };

        // Only this first call gets the recording Subscriber.
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, context, recording);
        // The second call passes the real Subscriber. Getting the same object back, with one
        // recorded subscription, shows the connector was cached and not built again.
        assertSame(connector, AnalyticsConnectorImpl.getInstance(app, context, events));
        assertEquals(List.of(DataCollectionDefaultChange.class), subscribed);

        // Delivered on this thread to the connector, which switches measurement off.
        app.setDataCollectionDefaultEnabled(false);
    }
}
