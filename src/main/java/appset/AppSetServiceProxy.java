/*
 * Proxy for the app set service: requestAppSetId writes the interface token, the request params
 * and the callback binder in that order, then sends them as one call. The ID arrives later through
 * the callback, not in the reply.
 */
package appset;

import android.os.IBinder;
import android.os.Parcel;

import appset.AppSetIdRequestParams;

public final class AppSetServiceProxy extends AbstractAppSetProxy {
  AppSetServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
  }

  public final void requestAppSetId(AppSetIdRequestParams params, AppSetIdCallback appSetIdCallback) {
    Parcel createRequestParcel = createRequestParcel();
    ParcelHelper.writeParcelable(createRequestParcel, params);
    ParcelHelper.writeInterface(createRequestParcel, appSetIdCallback);
    transactAndCheck(IBinder.FIRST_CALL_TRANSACTION, createRequestParcel);
  }
}
