/*
 * Binds to the app set service inside Play services through GmsClient. GmsClient uses the start
 * action and the descriptor returned here to bind to the service and check its interface. The
 * binder it gets back is wrapped in an AppSetServiceProxy, which remote calls reach through
 * getService.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Client connection to the Play services app set service; its service interface is an
 * AppSetServiceProxy over the bound binder.
 */
final class AppSetServiceClient extends GmsClient<AppSetServiceProxy> {
  private static final int SERVICE_ID = 300;

  AppSetServiceClient(Context context, Looper looper, ClientSettings settings,
      ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    super(context, looper, SERVICE_ID, settings, callbacks, failedListener);
  }

  @Override
  protected AppSetServiceProxy createServiceInterface(IBinder binder) {
    return new AppSetServiceProxy(binder);
  }

  @Override
  protected String getServiceDescriptor() {
    return "com.google.android.gms.appset.internal.IAppSetService";
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.android.gms.appset.service.START";
  }
}
