/*
 * Declares the binder interface for the ad-signal service, with the usual Stub and Proxy pair. On
 * the calling side, Proxy writes the interface token and the arguments into a Parcel, sends them
 * with a numeric transaction code, then reads the exception status and the result. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the matching method and writes the reply. The codes 1 to 11, and the order and type of every
 * field, must match on both sides. ObjectWrapper values travel as strong binders and booleans
 * travel as ints.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdShieldService extends IInterface {
    /**
     * Transaction code 6: takes a wrapped Uri and Context and returns a wrapped Uri, or null when
     * there is no result.
     */
    ObjectWrapper processClick(ObjectWrapper uri, ObjectWrapper context) throws RemoteException;

    /**
     * Transaction code 1: takes no arguments and returns a string.
     */
    String getVersion() throws RemoteException;

    /**
     * Transaction code 7: sends one wrapped context and returns a string.
     */
    String getSignals(ObjectWrapper context) throws RemoteException;

    /**
     * Transaction code 8: sends the wrapped context first, then the hint string.
     */
    String getSignalsWithHint(ObjectWrapper context, String hint) throws RemoteException;

    /**
     * Transaction code 9: sends one wrapped event and returns no value.
     */
    void recordTouch(ObjectWrapper motionEvent) throws RemoteException;

    /**
     * Transaction code 5: sends a single string.
     */
    void setKeyword(String keyword) throws RemoteException;

    /**
     * Transaction code 2: sends the name first, then the value.
     */
    void setParameter(String parameterName, String parameterValue) throws RemoteException;

    /**
     * Transaction code 3: sends a wrapped Uri and gets a boolean back as an int.
     */
    boolean checkUri(ObjectWrapper uri) throws RemoteException;

    /**
     * Transaction code 11: sends the feature name first, then the flag as 1 or 0.
     */
    boolean enableFeature(String featureName, boolean enable) throws RemoteException;

    /**
     * Transaction code 10: uses the same layout as processClick, with the same null-result
     * meaning.
     */
    ObjectWrapper processView(ObjectWrapper uri, ObjectWrapper context) throws RemoteException;

    /**
     * Transaction code 4: sends a wrapped Uri and gets a boolean back as an int.
     */
    boolean isBlocked(ObjectWrapper uri) throws RemoteException;

    /**
     * Receiving-side base class, extended by LocalAdShieldClient. attachInterface registers the
     * object under the descriptor, so queryLocalInterface can find it inside the same process.
     */
    abstract class Stub extends Binder implements AdShieldService {

        public Stub() {
            this.attachInterface(this,
                    "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
        }

        /**
         * When the binder lives in this process and implements AdShieldService, the object itself
         * is returned and calls skip parceling; any other binder is wrapped in a Proxy. A null
         * binder gives null, which AdShieldLoader treats as a failed remote load.
         */
        public static AdShieldService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(
                        "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                return iInterface != null &&
                        iInterface instanceof AdShieldService ? (AdShieldService) iInterface
                        : new AdShieldService.Stub.Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so proxies in other processes lead back to this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads its fields in the exact order the matching Proxy method wrote them
            // after the token. enforceInterface throws when the token names a different interface.
            switch (code) {
                case 1:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    String version = this.getVersion();
                    // The success status is written before the result, because the Proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case 2:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    String parameterName = data.readString();
                    String parameterValue = data.readString();
                    this.setParameter(parameterName, parameterValue);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper checkedUri = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    boolean checked = this.checkUri(checkedUri);
                    reply.writeNoException();
                    // A boolean goes across as 1 or 0, and the Proxy reads any non-zero int as
                    // true.
                    reply.writeInt(checked ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper blockedUri = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    boolean blocked = this.isBlocked(blockedUri);
                    reply.writeNoException();
                    reply.writeInt(blocked ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    String keyword = data.readString();
                    this.setKeyword(keyword);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper clickUri = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    ObjectWrapper clickContext = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    ObjectWrapper clickUrl = this.processClick(clickUri, clickContext);
                    reply.writeNoException();
                    // A null result is written as a null binder, and the Proxy's asInterface turns
                    // it back into null.
                    reply
                            .writeStrongBinder(clickUrl != null ? clickUrl.asBinder() : null);
                    return true;
                case 7:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper signalsContext = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    String signals = this.getSignals(signalsContext);
                    reply.writeNoException();
                    reply.writeString(signals);
                    return true;
                case 8:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper hintContext = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    String hint = data.readString();
                    String signalsWithHint = this.getSignalsWithHint(hintContext, hint);
                    reply.writeNoException();
                    reply.writeString(signalsWithHint);
                    return true;
                case 9:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper motionEvent = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    this.recordTouch(motionEvent);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    ObjectWrapper viewUri = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    ObjectWrapper viewContext = ObjectWrapper.Stub.asInterface(
                            data.readStrongBinder());
                    ObjectWrapper signalUrl = this.processView(viewUri, viewContext);
                    reply.writeNoException();
                    reply
                            .writeStrongBinder(signalUrl != null ? signalUrl.asBinder() : null);
                    return true;
                case 11:
                    data.enforceInterface(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    String featureName = data.readString();
                    // Any non-zero int counts as true, which matches the 1 or 0 that the Proxy
                    // writes.
                    boolean enable = data.readInt() != 0;
                    boolean enableFeatureResult = this.enableFeature(featureName, enable);
                    reply.writeNoException();
                    reply.writeInt(enableFeatureResult ? 1 : 0);
                    return true;
                // It answers with the descriptor and skips enforceInterface, because the request
                // carries no token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    return true;
                // Codes not listed here go to Binder.onTransact, which handles the framework's own
                // transactions and returns false for codes it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling-side stub around a binder from another process. Each method obtains a request
         * parcel and a reply parcel, makes a synchronous transact with flags 0, and recycles both
         * parcels in finally, even when the call throws.
         */
        static class Proxy implements AdShieldService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public ObjectWrapper processClick(ObjectWrapper uri,
                                              ObjectWrapper context) throws RemoteException {
                ObjectWrapper objectWrapper;
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeStrongBinder(
                            uri != null ? uri.asBinder() : null);
                    parcel1.writeStrongBinder(
                            context != null ? context.asBinder() : null);
                    // Code 6 selects processClick in onTransact, and the two binders must stay in
                    // uri-then-context order.
                    this.remote.transact(6, parcel1, parcel2, 0);
                    // readException rethrows an exception that the remote side wrote, before any
                    // result is read.
                    parcel2.readException();
                    // A null binder in the reply comes back as null here, which AdShieldClient
                    // turns into NoResultException.
                    objectWrapper = ObjectWrapper.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                // The result is kept in a local because the parcels are recycled in finally before
                // the method returns.
                return objectWrapper;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Code 1 carries nothing but the token.
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public String getSignals(ObjectWrapper objectWrapper) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1
                            .writeStrongBinder(objectWrapper != null ? objectWrapper.asBinder() : null);
                    // Code 7; a null wrapper is written as a null binder, not skipped, so the
                    // field layout stays the same.
                    this.remote.transact(7, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public String getSignalsWithHint(ObjectWrapper context,
                                             String hint) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeStrongBinder(
                            context != null ? context.asBinder() : null);
                    parcel1.writeString(hint);
                    // Code 8; the receiving side reads the context binder before the hint string.
                    this.remote.transact(8, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void recordTouch(ObjectWrapper objectWrapper) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1
                            .writeStrongBinder(objectWrapper != null ? objectWrapper.asBinder() : null);
                    // Code 9 returns no value, but readException still brings back failures from
                    // the remote side.
                    this.remote.transact(9, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void setKeyword(String s) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeString(s);
                    // Code 5 carries the token and one string.
                    this.remote.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void setParameter(String s1, String s2) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeString(s1);
                    parcel1.writeString(s2);
                    // Code 2; the name must be written before the value, because onTransact reads
                    // them in that order.
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean checkUri(ObjectWrapper objectWrapper) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1
                            .writeStrongBinder(objectWrapper != null ? objectWrapper.asBinder() : null);
                    // Code 3 returns the boolean as an int.
                    this.remote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean enableFeature(String featureName, boolean enable)
                    throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeString(featureName);
                    // The flag is written as 1 or 0, and onTransact treats any non-zero value as
                    // true.
                    parcel1.writeInt(enable ? 1 : 0);
                    this.remote.transact(11, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy, so handing this service
                // onward passes along the original endpoint.
                return this.remote;
            }

            @Override
            public ObjectWrapper processView(ObjectWrapper uri,
                                             ObjectWrapper context) throws RemoteException {
                ObjectWrapper objectWrapper;
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1.writeStrongBinder(
                            uri != null ? uri.asBinder() : null);
                    parcel1.writeStrongBinder(
                            context != null ? context.asBinder() : null);
                    // Code 10 uses the same layout as processClick, with two binders and a binder
                    // in the reply.
                    this.remote.transact(10, parcel1, parcel2, 0);
                    parcel2.readException();
                    objectWrapper = ObjectWrapper.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return objectWrapper;
            }

            @Override
            public boolean isBlocked(ObjectWrapper objectWrapper) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(
                            "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    parcel1
                            .writeStrongBinder(objectWrapper != null ? objectWrapper.asBinder() : null);
                    // Code 4 returns the boolean as an int.
                    this.remote.transact(4, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
