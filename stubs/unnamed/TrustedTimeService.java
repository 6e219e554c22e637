package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for Google Play services' trusted-time service interface. */
public interface TrustedTimeService extends IInterface {
    void transact(int code, Parcel data) throws RemoteException;
}
