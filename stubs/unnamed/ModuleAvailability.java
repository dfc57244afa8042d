// Stand-in for the ad SDK's ModuleAvailability (not the real library): 0 when Play services is installed, else 1.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ModuleAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    private static final ModuleAvailability instance = new ModuleAvailability();

    private ModuleAvailability() {
    }

    public static ModuleAvailability getInstance() {
        return instance;
    }

    public int checkAvailability(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
