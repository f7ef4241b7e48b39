/*
 * Single-method contract for getting the app set ID and its scope asynchronously as a Task.
 */
package appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

/**
 * A source of the app set ID: Play services (AppSetClient), the local store (LocalAppSetIdClient),
 * or the first with the second as its fallback (AppSetIdFallbackClient).
 */
public interface AppSetIdClient {
  Task<AppSetIdInfo> getAppSetId();
}
