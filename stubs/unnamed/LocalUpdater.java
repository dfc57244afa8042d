// Stand-in for the ad SDK's LocalUpdater (not the real library): keeps the scheduled feature requests and
// merges them into the signals.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocalUpdater {
    private static LocalUpdater instance;
    private final List<FeatureRequests.Request> scheduled = new ArrayList<>();

    private LocalUpdater() {
    }

    public static synchronized LocalUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUpdater();
        }
        return instance;
    }

    public synchronized void schedule(FeatureRequests.Request request) {
        scheduled.add(request);
    }

    /** The scheduled requests as "name=1,name=0", emptied once read. */
    public synchronized String getUpdate(Context context) {
        StringBuilder update = new StringBuilder();
        for (FeatureRequests.Request request : scheduled) {
            update.append(update.length() > 0 ? "," : "").append(request.featureName)
                    .append(request.enable ? "=1" : "=0");
        }
        scheduled.clear();
        return update.toString();
    }

    public String merge(String signals, String update) {
        return update == null || update.isEmpty() ? signals : signals + ";features=" + update;
    }
}
