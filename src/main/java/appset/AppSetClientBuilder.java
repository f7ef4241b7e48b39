/*
 * Factory that the Play services API machinery calls to create the connection object for the app
 * set API. The API takes no options, and the looper, settings and connection callbacks go straight
 * to AppSetServiceClient.
 */
package appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the app set service client for AppSetClient's Api.
 */
final class AppSetClientBuilder extends Api.AbstractClientBuilder<AppSetServiceClient, Api.ApiOptions.NoOptions> {
  @Override
  public AppSetServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
      Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
      OnConnectionFailedListener failedListener) {
    return new AppSetServiceClient(context, looper, settings, callbacks, failedListener);
  }
}
