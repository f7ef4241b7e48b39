/*
 * Combines the Play services client with a local client. getAppSetId starts the service request,
 * and when it fails with an ApiException, it picks one of three outcomes by status code: switch to
 * the local source, replace the error, or pass the failure through. Successful tasks, canceled
 * tasks and failures with any other exception type are returned unchanged.
 */
package appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetIdFallbackClient implements AppSetIdClient {
  private final AppSetIdClient appSetClient;
  private final AppSetIdClient fallbackClient;

  public AppSetIdFallbackClient(Context context) {
    GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
    this.appSetClient = new AppSetClient(context, availability);
    this.fallbackClient = LocalAppSetIdClient.getInstance(context);
  }

  @Override
  public final Task<AppSetIdInfo> getAppSetId() {
    // Uses the fallback client when the service reports it cannot provide the ID.
    return this.appSetClient.getAppSetId().continueWithTask(task -> {
      if (!task.isSuccessful() && !task.isCanceled()) {
        Exception exception = task.getException();
        if (exception instanceof ApiException) {
          int statusCode = ((ApiException) exception).getStatusCode();
          // Codes 43001, 43002, 43003 and API_NOT_CONNECTED, which AppSetClient also returns when
          // its availability check fails, route to the local client. Code 43000 and TIMEOUT are
          // replaced by generic retry messages. Every other code keeps the original failed task.
          if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != CommonStatusCodes.API_NOT_CONNECTED) {
            if (statusCode == 43000) {
              task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
            } else if (statusCode == CommonStatusCodes.TIMEOUT) {
              return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
            }
          } else {
            task = this.fallbackClient.getAppSetId();
          }
        }
      }
      return task;
    });
  }
}
