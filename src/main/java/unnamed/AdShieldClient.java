/*
 * Turns plain Android objects into ObjectWrapper values, passes them to a service from
 * AdShieldLoader, and unwraps the reply. Click requests go to processClick and view requests go to
 * processView. A null wrapped result is reported as a NoResultException, never as a null Uri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.view.MotionEvent;

public final class AdShieldClient {
    private final AdShieldService delegate;

    public AdShieldClient(String secrets, Context context, boolean async) {
        // The loader may return either a binder-backed proxy or the in-process
        // LocalAdShieldClient, and every later call goes through the same interface.
        this.delegate = AdShieldLoader.create(secrets, context, async);
    }

    public Uri getClickUrl(Uri uri, Context context) throws RemoteException, NoResultException {
        ObjectWrapper wrappedUri = WrapperUtil.wrap(uri);
        ObjectWrapper wrappedContext = WrapperUtil.wrap(context);
        ObjectWrapper wrappedResult = delegate.processClick(wrappedUri, wrappedContext);
        if (wrappedResult == null) {
            throw new NoResultException();
        }
        return (Uri) WrapperUtil.unwrap(wrappedResult);
    }

    public void recordTouch(MotionEvent motionEvent) throws RemoteException {
        // Touch events are passed on with no reply value; only binder failures come back, as
        // RemoteException.
        delegate.recordTouch(WrapperUtil.wrap(motionEvent));
    }

    public Uri getSignalUrl(Uri uri, Context context) throws RemoteException, NoResultException {
        ObjectWrapper wrappedUri = WrapperUtil.wrap(uri);
        ObjectWrapper wrappedContext = WrapperUtil.wrap(context);
        ObjectWrapper wrappedResult = delegate.processView(wrappedUri, wrappedContext);
        if (wrappedResult == null) {
            throw new NoResultException();
        }
        return (Uri) WrapperUtil.unwrap(wrappedResult);
    }
}
