/*
 * Static helpers for the app set binder parcels. Reader and writer must agree on the presence
 * flag, and a null interface is written as a null binder.
 */
package appset;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reads and writes of the app set calls: a parcelable follows a presence flag (1 present,
 * 0 null), an interface travels as its binder.
 */
final class ParcelHelper {
  private ParcelHelper() {}

  static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    // A flag of 0 means null and nothing more is read. Any other value lets the creator read the
    // object.
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  static void writeInterface(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}
