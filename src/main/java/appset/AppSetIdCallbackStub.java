/*
 * Receiving side of that callback: dispatchTransaction decodes the first call's Status and
 * AppSetInfoParcel, in that order, and passes them to onResult.
 */
package appset;

import android.os.Parcel;

import appset.AppSetInfoParcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends BaseStub implements AppSetIdCallback {
  public AppSetIdCallbackStub() {
    super("com.google.android.gms.appset.internal.IAppSetIdCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Only the first call code carries a result; returning false reports any other code as
    // unhandled.
    if (code != FIRST_CALL_TRANSACTION) {
      return false;
    }
    onResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, AppSetInfoParcel.CREATOR));
    return true;
  }
}
