/*
 * Google Play services API client that requests an app set ID from the service. The static key,
 * builder and Api object register the service connection with GoogleApi. getAppSetId checks Play
 * services availability first, then runs AppSetIdRemoteCall as a read call whose Task completes
 * from the service callback. When the check fails, the Task fails with API_NOT_CONNECTED, which
 * AppSetIdFallbackClient answers by switching to its local client.
 */
package appset;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import appset.AppSetFeatures;
import appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {
  private static final Api.ClientKey<AppSetServiceClient> clientKey = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder<AppSetServiceClient, Api.ApiOptions.NoOptions> apiBuilder = new AppSetClientBuilder();
  private static final Api<Api.ApiOptions.NoOptions> api = new Api<>("AppSet.API", apiBuilder, clientKey);
  private final Context context;
  private final GoogleApiAvailabilityLight availability;

  AppSetClient(Context context, GoogleApiAvailabilityLight availability) {
    super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    this.context = context;
    this.availability = availability;
  }

  @Override
  public final Task<AppSetIdInfo> getAppSetId() {
    // Any result other than SUCCESS skips the remote call and produces the failed Task below.
    if (this.availability.isGooglePlayServicesAvailable(this.context, 212800000) == ConnectionResult.SUCCESS) {
      // Missing features are not auto-resolved, so a service lacking AppSetFeatures.FEATURES makes
      // the task fail instead of being resolved.
      return doRead(TaskApiCall.<AppSetServiceClient, AppSetIdInfo>builder().setFeatures(AppSetFeatures.FEATURES).run(new AppSetIdRemoteCall(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
    }
    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
  }
}
