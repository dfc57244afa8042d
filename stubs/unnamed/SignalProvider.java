// Stand-in for the ad SDK's SignalProvider (not the real library): collects the signals (app, touches) that go
// into signed ad URLs.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class SignalProvider {
    private final String secrets;
    private final boolean async;
    private int touches;

    private SignalProvider(String secrets, boolean async) {
        this.secrets = secrets;
        this.async = async;
    }

    public static SignalProvider create(String secrets, Context context, boolean async) {
        return new SignalProvider(secrets, async);
    }

    synchronized void recordTouch(MotionEvent event) {
        if (event != null) {
            touches++;
        }
    }

    public synchronized String getSignals(Context context) {
        return "app=" + context.getPackageName() + ";touches=" + touches + ";key="
                + Integer.toHexString(secrets == null ? 0 : secrets.hashCode()) + (async ? ";async" : "");
    }

    public String getSignalsWithHint(Context context, String hint) {
        return getSignals(context) + ";hint=" + hint;
    }
}
