// Stand-in for the ad SDK's AdShieldCreator Binder interface (not the real library): makes AdShieldService binders.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdShieldCreator extends IInterface {
    String DESCRIPTOR = "unnamed.AdShieldCreator";

    IBinder newClient(String secrets, ObjectWrapper context) throws RemoteException;

    IBinder newLocalClient(String secrets, ObjectWrapper context) throws RemoteException;

    abstract class Stub extends Binder implements AdShieldCreator {
        public static AdShieldCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Stub never calls attachInterface, so queryLocalInterface gives null here even for a
            // Stub, which is then wrapped in a Proxy; generated AIDL stubs attach themselves and
            // come back unwrapped.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AdShieldCreator ? (AdShieldCreator) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements AdShieldCreator {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder newClient(String secrets, ObjectWrapper context) throws RemoteException {
                return call(1, secrets, context);
            }

            @Override
            public IBinder newLocalClient(String secrets, ObjectWrapper context) throws RemoteException {
                return call(2, secrets, context);
            }

            private IBinder call(int code, String secrets, ObjectWrapper context) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(secrets);
                    data.writeStrongBinder(context != null ? context.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
