/*
 * Binder IPC interface with a single call that returns a long correlation id. Stub is the
 * receiving side: it decodes incoming transactions and calls the implementing object's
 * getCorrelationId. Proxy is the calling side and packs each call into transaction code 1. Both
 * sides must use the same descriptor string and code, and asInterface chooses between the local
 * object and a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CorrelationIdProvider extends IInterface {
    long getCorrelationId() throws RemoteException;

    public static abstract class Stub extends Binder implements CorrelationIdProvider {
        /**
         * Returns null for a null binder, the object itself when it lives in this process, and a
         * Proxy around the binder otherwise.
         */
        public static CorrelationIdProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof CorrelationIdProvider)) ? new Proxy(iBinder) : (CorrelationIdProvider) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Answers the standard descriptor query with the same string that Proxy writes as
                // its token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    return true;
                // Code 1 has no body, so control leaves the switch and runs the code after it.
                case 1:
            }
            // Throws SecurityException if the caller's interface token does not match this
            // descriptor.
            data.enforceInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
            long correlationId = getCorrelationId();
            // The no-exception marker must come before the value, because Proxy calls
            // readException before readLong.
            reply.writeNoException();
            reply.writeLong(correlationId);

            return true;
        }

        static class Proxy implements CorrelationIdProvider {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public long getCorrelationId() throws RemoteException {
                // One parcel carries the request and one the reply; both are recycled in the
                // finally block, even when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    this.remote.transact(1, parcel, parcel2, 0);
                    // Rethrows any exception written by the remote side before the value is read.
                    parcel2.readException();
                    return parcel2.readLong();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
