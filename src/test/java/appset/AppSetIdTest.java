/*
 * Tests the app set ID clients: AppSetIdFallbackClient, which asks the services client and falls
 * back to LocalAppSetIdClient, and the binder path through AppSetServiceProxy. Task results are
 * read only after `settled` drains the main looper, where completions are posted. Failure handling
 * is checked by putting a client that always fails, with a chosen status code, into the fallback
 * client's private field.
 */
package appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Draining the main looper runs any completion posted there, so the task is done before
     * `getResult` or `getException` is called.
     */
    private static <T> Task<T> settled(Task<T> task) {
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void withoutPlayServicesTheLocalIdIsGivenEveryTime() {
        // Without Play services in the test environment, the fallback client answers with the
        // local ID.
        AppSetIdFallbackClient client = new AppSetIdFallbackClient(context);
        AppSetIdInfo first = settled(client.getAppSetId()).getResult();
        assertEquals(AppSetIdInfo.SCOPE_APP, first.getScope());
        // `UUID.fromString` throws if the ID is not a UUID string, so this line acts as an
        // assertion.
        UUID.fromString(first.getId());
        // A second call must return the same ID, so the local ID is kept once created.
        assertEquals(first.getId(), settled(client.getAppSetId()).getResult().getId());
    }

    private Task<AppSetIdInfo> answerFailingWith(int statusCode) throws Exception {
        AppSetIdFallbackClient client = new AppSetIdFallbackClient(context);
        // The private `appSetClient` field is replaced by reflection, so every request fails with
        // an ApiException carrying `statusCode`.
        Field playServices = AppSetIdFallbackClient.class.getDeclaredField("appSetClient");
        playServices.setAccessible(true);
        // The lambda works as an AppSetIdClient because the interface has a single abstract
        // method, here answering with an already failed task.
        playServices.set(client, (AppSetIdClient) () -> Tasks.forException(new ApiException(new Status(statusCode))));
        return settled(client.getAppSetId());
    }

    @Test
    public void serviceFailuresMapToTheLocalIdOrAMessage() throws Exception {
        String localId = settled(LocalAppSetIdClient.getInstance(context).getAppSetId()).getResult().getId();
        // Codes 17, 43001, 43002 and 43003 are answered with the local ID, equal to the one
        // LocalAppSetIdClient gives directly.
        for (int fallsBack : new int[] {17, 43001, 43002, 43003}) {
            assertEquals(localId, answerFailingWith(fallsBack).getResult().getId());
        }
        // Codes 43000 and 15 become failures with fixed messages, and code 8 stays an ApiException
        // with its own status code.
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                answerFailingWith(43000).getException().getMessage());
        assertEquals("The operation to get app set ID timed out. Please try again later.",
                answerFailingWith(15).getException().getMessage());
        assertEquals(8, ((ApiException) answerFailingWith(8).getException()).getStatusCode());
    }

    @Test
    public void theServiceAnswersThroughTheCallbackBinder() {
        // A local Binder answers in place of the remote service: it checks the request token,
        // reads the request and the callback binder, then sends back a success status and an ID.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                // `enforceInterface` throws if the proxy wrote a different interface token, so the
                // proxy's token is checked as well.
                data.enforceInterface("com.google.android.gms.appset.internal.IAppSetService");
                ParcelHelper.readParcelable(data, AppSetIdRequestParams.CREATOR);
                // Arguments are read in the order the proxy writes them: request params first,
                // then the callback binder.
                IBinder callback = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
                ParcelHelper.writeParcelable(answer, Status.RESULT_SUCCESS);
                ParcelHelper.writeParcelable(answer, new AppSetInfoParcel("remote-id", AppSetIdInfo.SCOPE_DEVELOPER));
                // Transaction 1 is sent one-way to the callback, which carries the status and info
                // parcel to AppSetIdTaskCallback.
                callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
                answer.recycle();
                // The reply carries the no-exception header that a transact caller expects before
                // reading any result.
                reply.writeNoException();
                return true;
            }
        };
        TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();
        // The callback completes `source`, so the ID and scope written by the Binder show up in
        // the task's result.
        new AppSetServiceProxy(service).requestAppSetId(new AppSetIdRequestParams(), new AppSetIdTaskCallback(null, source));

        AppSetIdInfo info = settled(source.getTask()).getResult();
        assertEquals("remote-id", info.getId());
        assertEquals(AppSetIdInfo.SCOPE_DEVELOPER, info.getScope());
    }
}
