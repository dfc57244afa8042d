// Stand-in for the ad SDK's ClientServices (not the real library): hands out the display helper.
package unnamed;

import android.content.Context;
import android.util.TypedValue;

public final class ClientServices {
    private static final DisplayHelper displayHelper = new DisplayHelper();

    private ClientServices() {
    }

    public static DisplayHelper getDisplayHelper() {
        return displayHelper;
    }

    public static final class DisplayHelper {
        public int dpToPixels(Context context, int dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
