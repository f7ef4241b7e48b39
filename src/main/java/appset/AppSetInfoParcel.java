/*
 * Immutable value that writeToParcel writes and the creator reads in a fixed order: the ID string,
 * then the scope int. Both sides must keep that same order, or the fields are read wrongly.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app set ID and its scope as the service sends them.
 */
public final class AppSetInfoParcel implements Parcelable {
  public static final Creator<AppSetInfoParcel> CREATOR = new Creator<AppSetInfoParcel>() {
    @Override
    public AppSetInfoParcel createFromParcel(Parcel parcel) {
      // Java evaluates arguments left to right, so readString runs before readInt, matching the
      // write order.
      return new AppSetInfoParcel(parcel.readString(), parcel.readInt());
    }

    @Override
    public AppSetInfoParcel[] newArray(int size) {
      return new AppSetInfoParcel[size];
    }
  };

  private final String id;
  private final int scope;

  public AppSetInfoParcel(String id, int scope) {
    this.id = id;
    this.scope = scope;
  }

  public String getId() {
    return id;
  }

  public int getScope() {
    return scope;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(id);
    parcel.writeInt(scope);
  }
}
