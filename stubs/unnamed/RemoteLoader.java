// Stand-in for the ad SDK's RemoteLoader (not the real library): loads a creator class from the Play services
// package and turns the instance, a binder, into its interface.
package unnamed;

import android.content.Context;
import android.os.IBinder;

public abstract class RemoteLoader<T> {
    private static final String servicesPackage = "com.google.android.gms";
    private final String className;
    private T remote;

    protected RemoteLoader(String className) {
        this.className = className;
    }

    protected abstract T toInterface(IBinder binder);

    protected final synchronized T getRemote(Context context) throws LoadException {
        if (remote == null) {
            try {
                Context services = context.createPackageContext(servicesPackage,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                Object instance = services.getClassLoader().loadClass(className).newInstance();
                remote = toInterface((IBinder) instance);
            } catch (Exception e) {
                throw new LoadException("could not load " + className, e);
            }
        }
        return remote;
    }
}
