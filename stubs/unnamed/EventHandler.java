// Stand-in for the ad SDK's EventHandler (not the real library): signs ad URLs with the signals in the "ms"
// parameter, and tells ad URLs apart.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventHandler {
    private static final String signalParameter = "ms";
    private final SignalProvider core;
    private final List<String> adHosts = new ArrayList<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public EventHandler(SignalProvider core) {
        this.core = core;
    }

    public Uri getClickUrl(Uri uri, Context context) throws SignalException {
        return sign(uri, core.getSignalsWithHint(context, "click"));
    }

    public Uri getSignalUrl(Uri uri, Context context) throws SignalException {
        return sign(uri, core.getSignalsWithHint(context, "view"));
    }

    private synchronized Uri sign(Uri uri, String signals) throws SignalException {
        if (uri == null) {
            throw new SignalException("no uri");
        }
        if (isBlocked(uri)) {
            throw new SignalException("Query parameter already exists: " + signalParameter);
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.appendQueryParameter(signalParameter, signals).build();
    }

    public void recordTouch(MotionEvent event) {
        core.recordTouch(event);
    }

    /** Adds a host suffix counted as an ad host. */
    public synchronized void setKeyword(String hostSuffix) {
        adHosts.add(hostSuffix);
    }

    /** Adds a parameter to every signed URL. */
    public synchronized void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    /** True for a URL on an ad host. */
    public synchronized boolean checkUri(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        if (host != null) {
            for (String adHost : adHosts) {
                if (host.equals(adHost) || host.endsWith("." + adHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True for a URL that is signed already and cannot be signed again. */
    public boolean isBlocked(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getQueryParameter(signalParameter) != null;
    }
}
