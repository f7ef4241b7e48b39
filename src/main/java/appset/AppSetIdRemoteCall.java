/*
 * Runs once the service connection is up. It sends an empty request parcel through the service
 * proxy, together with a callback object that holds both the AppSetClient and the task source. The
 * service's reply to that callback is what finishes the task.
 */
package appset;

import android.os.RemoteException;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the connected app set service for the ID; its answer completes the task.
 */
final class AppSetIdRemoteCall implements RemoteCall<AppSetServiceClient, TaskCompletionSource<AppSetIdInfo>> {
  private final AppSetClient appSetClient;

  AppSetIdRemoteCall(AppSetClient appSetClient) {
    this.appSetClient = appSetClient;
  }

  @Override
  public void accept(AppSetServiceClient client, TaskCompletionSource<AppSetIdInfo> taskSource)
      throws RemoteException {
    client.getService().requestAppSetId(new AppSetIdRequestParams(),
        new AppSetIdTaskCallback(appSetClient, taskSource));
  }
}
