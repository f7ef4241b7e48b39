/*
 * Binder callback through which the service returns a status and the app set info.
 */
package appset;

import android.os.IInterface;

import appset.AppSetInfoParcel;

import com.google.android.gms.common.api.Status;

public interface AppSetIdCallback extends IInterface {
  void onResult(Status status, AppSetInfoParcel info);
}
