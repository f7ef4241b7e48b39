package appset;

import android.os.Parcel;

import appset.AppSetInfoParcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends BaseStub implements AppSetIdCallback {
  public AppSetIdCallbackStub() {
    super("com.google.android.gms.appset.internal.IAppSetIdCallback");
  }

  /**
   * Only transaction code 1 is handled. Its data is a Status followed by the app set info, read in
   * that order.
   */
  @Override
  protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    if (i != 1) {
      return false;
    }
    onResult(ParcelHelper.readParcelable(parcel, Status.CREATOR), ParcelHelper.readParcelable(parcel, AppSetInfoParcel.CREATOR));
    return true;
  }
}
