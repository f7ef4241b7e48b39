/*
 * Process-wide singleton built from the application context, so holding it never keeps an activity
 * alive. getAppSetId returns the stored ID at once as an already finished Task. On the first call
 * it creates a random UUID and stores it. Both methods are synchronized, so two first calls cannot
 * produce two different IDs.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The app-scoped ID kept on the device, used when Play services cannot give one: made once as a
 * random UUID and kept in the app's preferences.
 */
final class LocalAppSetIdClient implements AppSetIdClient {
  private static LocalAppSetIdClient instance;
  private final SharedPreferences preferences;

  private LocalAppSetIdClient(Context context) {
    preferences = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
  }

  static synchronized LocalAppSetIdClient getInstance(Context context) {
    if (instance == null) {
      instance = new LocalAppSetIdClient(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public synchronized Task<AppSetIdInfo> getAppSetId() {
    String id = preferences.getString("app_set_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      // apply writes to disk in the background. The in-memory preferences hold the value at once,
      // so the next call reads the same ID.
      preferences.edit().putString("app_set_id", id).apply();
    }
    return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
  }
}
