/*
 * Bridges the binder callback to a Task: onResult turns the parcel into an AppSetIdInfo and lets
 * TaskUtil complete the source with it or fail it with an ApiException built from the status.
 */
package appset;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.appset.AppSetIdInfo;
import appset.AppSetInfoParcel;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;

final class AppSetIdTaskCallback extends AppSetIdCallbackStub {
  final TaskCompletionSource<AppSetIdInfo> taskSource;

  AppSetIdTaskCallback(AppSetClient appSetClient, TaskCompletionSource<AppSetIdInfo> taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void onResult(Status status, AppSetInfoParcel info) {
    // A null info gives a null result instead of an exception; the status alone decides success or
    // failure.
    TaskUtil.setResultOrApiException(status, info != null ? new AppSetIdInfo(info.getId(), info.getScope()) : null, this.taskSource);
  }
}
