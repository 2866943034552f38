/*
 * Client-side Binder proxy that sends transaction code 1 to a remote service identified by a fixed
 * interface descriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    /**
     * Callers write their arguments after this token.
     */
    protected final Parcel obtainParcelWithDescriptor() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * Always recycles data and returns reply for the caller to read and recycle. Reply is recycled
     * here only when a RuntimeException escapes, including one rethrown by readException.
     */
    protected final Parcel transactAndRead(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
