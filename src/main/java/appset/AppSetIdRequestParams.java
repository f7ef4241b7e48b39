/*
 * Parcelable with no fields: writeToParcel writes nothing and the creator reads nothing. Any bytes
 * on the wire come only from the caller's wrapping, such as ParcelHelper's presence flag.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the app set ID request; the request carries none beyond its presence.
 */
public final class AppSetIdRequestParams implements Parcelable {
  public static final Creator<AppSetIdRequestParams> CREATOR = new Creator<AppSetIdRequestParams>() {
    @Override
    public AppSetIdRequestParams createFromParcel(Parcel parcel) {
      return new AppSetIdRequestParams();
    }

    @Override
    public AppSetIdRequestParams[] newArray(int size) {
      return new AppSetIdRequestParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  }
}
