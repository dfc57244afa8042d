/*
 * Serves AdShieldService in-process. It unwraps ObjectWrapper arguments and hands them to a
 * SignalProvider and to an EventHandler built on that provider. A LocalUpdater exists only when
 * async is false. enableFeature schedules a request on it and sets pendingUpdate, and the next
 * getSignals call merges the updater's output into the signals once and clears the flag.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

public final class LocalAdShieldClient extends AdShieldService.Stub {
    private final SignalProvider core;
    private final EventHandler messenger;
    private final LocalUpdater updater;
    /**
     * Set only by enableFeature, after its null check on updater, and cleared by getSignals.
     * Several enableFeature calls before one getSignals therefore lead to a single merge.
     */
    private boolean pendingUpdate = false;

    public LocalAdShieldClient(String secrets, Context context, boolean async) {
        this.core = SignalProvider.create(secrets, context, async);
        this.messenger = new EventHandler(this.core);
        // With async true there is no updater, so enableFeature returns false and getSignals never
        // merges anything.
        this.updater = async ? null : LocalUpdater.getInstance(context);
    }

    /**
     * Shared by processClick, with clickFlow true, and processView, with clickFlow false. A
     * SignalException from the handler becomes a null result, which AdShieldClient reports as
     * NoResultException.
     */
    private ObjectWrapper dispatch(ObjectWrapper wrappedUri, ObjectWrapper wrappedContext,
                                   boolean clickFlow) {
        try {
            Uri uri = (Uri) WrapperUtil.unwrap(wrappedUri);
            Context context = (Context) WrapperUtil.unwrap(wrappedContext);
            Uri result = clickFlow ? messenger.getClickUrl(uri, context)
                    : messenger.getSignalUrl(uri, context);
            return WrapperUtil.wrap(result);
        } catch (SignalException ignore) {
        }
        return null;
    }

    @Override
    public ObjectWrapper processClick(ObjectWrapper wrappedUri, ObjectWrapper wrappedContext) {
        return dispatch(wrappedUri, wrappedContext, true);
    }

    @Override
    public String getVersion() {
        // This implementation returns a fixed version string.
        return "ms";
    }

    @Override
    public String getSignals(ObjectWrapper wrappedContext) {
        Context context = (Context) WrapperUtil.unwrap(wrappedContext);
        String signals = core.getSignals(context);
        if (updater != null && pendingUpdate) {
            String update = updater.getUpdate(context);
            // The merge happens only once per pending request, because the flag is cleared right
            // after it.
            signals = updater.merge(signals, update);
            pendingUpdate = false;
        }
        return signals;
    }

    @Override
    public String getSignalsWithHint(ObjectWrapper wrappedContext, String hint) {
        Context context = (Context) WrapperUtil.unwrap(wrappedContext);
        // The hinted path never merges updater output, whatever the state of pendingUpdate.
        return core.getSignalsWithHint(context, hint);
    }

    @Override
    public void recordTouch(ObjectWrapper wrappedMotionEvent) {
        MotionEvent motionEvent = (MotionEvent) WrapperUtil.unwrap(wrappedMotionEvent);
        messenger.recordTouch(motionEvent);
    }

    @Override
    public void setKeyword(String keyword) {
        messenger.setKeyword(keyword);
    }

    @Override
    public void setParameter(String parameterName, String parameterValue) {
        messenger.setParameter(parameterName, parameterValue);
    }

    @Override
    public boolean checkUri(ObjectWrapper wrappedUri) {
        Uri uri = (Uri) WrapperUtil.unwrap(wrappedUri);
        return messenger.checkUri(uri);
    }

    @Override
    public boolean enableFeature(String featureName, boolean enable) {
        if (updater == null) {
            return false;
        }
        FeatureRequests.Request request = new FeatureRequests.Request(featureName, enable);
        updater.schedule(request);
        pendingUpdate = true;
        // Returns true once the request is scheduled; the returned value says nothing about
        // whether the feature took effect.
        return true;
    }

    @Override
    public ObjectWrapper processView(ObjectWrapper wrappedUri, ObjectWrapper wrappedContext) {
        return dispatch(wrappedUri, wrappedContext, false);
    }

    @Override
    public boolean isBlocked(ObjectWrapper wrappedUri) {
        Uri uri = (Uri) WrapperUtil.unwrap(wrappedUri);
        return messenger.isBlocked(uri);
    }
}
