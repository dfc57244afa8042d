// Stand-in for the ad SDK's WrapperUtil (not the real library): wraps an object in an ObjectWrapper and back.
package unnamed;

import android.os.IBinder;

public final class WrapperUtil {
    private WrapperUtil() {
    }

    /** Wraps any object, null included. */
    public static ObjectWrapper wrap(Object object) {
        return new Holder(object);
    }

    /** Null gives null; only a wrapper made in this process can be opened. */
    public static Object unwrap(ObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        IBinder binder = wrapper.asBinder();
        if (binder instanceof Holder) {
            return ((Holder) binder).object;
        }
        throw new IllegalArgumentException("not a wrapper of this process: " + binder);
    }

    private static final class Holder extends ObjectWrapper.Stub {
        final Object object;

        Holder(Object object) {
            this.object = object;
        }
    }
}
