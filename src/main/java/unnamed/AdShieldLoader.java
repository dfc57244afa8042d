/*
 * Picks the AdShieldService implementation for AdShieldClient. When the availability check returns
 * 0, a remote creator loaded through RemoteLoader builds the client; otherwise LocalAdShieldClient
 * runs in-process. A single private instance carries the creator class name given to RemoteLoader,
 * and toInterface turns the loaded binder into an AdShieldCreator.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

public final class AdShieldLoader extends RemoteLoader<AdShieldCreator> {
    private static final AdShieldLoader instance = new AdShieldLoader();

    private AdShieldLoader() {
        super("com.google.android.gms.ads.adshield.AdShieldCreatorImpl");
    }

    // Uses the remote implementation when available, otherwise falls back to the local one.
    public static AdShieldService create(String secrets, Context context, boolean async) {
        if (ModuleAvailability.getInstance().checkAvailability(context) == 0) {
            AdShieldService delegate = instance.createRemote(secrets, context, async);
            // createRemote returns null when the creator call throws or hands back no binder, so a
            // failed remote load also ends in the local fallback.
            if (delegate != null) {
                return delegate;
            }
        }
        return new LocalAdShieldClient(secrets, context, async);
    }

    private AdShieldService createRemote(String secrets, Context context, boolean async) {
        ObjectWrapper wrappedContext = WrapperUtil.wrap(context);
        try {
            // The async flag picks newClient over newLocalClient on the creator, and asInterface
            // turns a null binder into null.
            return AdShieldService.Stub.asInterface(async
                    ? getRemote(context).newClient(secrets, wrappedContext)
                    : getRemote(context).newLocalClient(secrets, wrappedContext));
        } catch (RemoteException | LoadException ignored) {
        }
        return null;
    }

    @Override
    protected AdShieldCreator toInterface(IBinder iBinder) {
        // Called by RemoteLoader on the binder it obtains, so getRemote returns a typed creator.
        return AdShieldCreator.Stub.asInterface(iBinder);
    }
}
