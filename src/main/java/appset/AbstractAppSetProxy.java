/*
 * Base for client-side binder proxies. A subclass builds a request parcel headed by the interface
 * token, fills it, and hands it to transactAndCheck. That method sends the parcel as the first
 * call transaction and rethrows any exception the remote side wrote into the reply. Both parcels
 * are recycled afterwards, so a parcel passed in must not be used again.
 */
package appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AbstractAppSetProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected AbstractAppSetProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
  }

  protected final Parcel createRequestParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.descriptor);
    return obtain;
  }

  @Override // android.os.IInterface
  public final IBinder asBinder() {
    return this.binder;
  }

  protected final void transactAndCheck(int i, Parcel parcel) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, reply, 0);
        reply.readException();
      } finally {
        // Recycling in finally returns both parcels to the pool even when transact or
        // readException throws.
        parcel.recycle();
        reply.recycle();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as RemoteException) without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
