// Stand-in for the ad SDK's ServiceRegistry (not the real library): hands out the view helper.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ServiceRegistry {
    private static final ViewCompat viewCompat = new ViewCompat();

    private ServiceRegistry() {
    }

    public static ViewCompat getViewCompat() {
        return viewCompat;
    }

    public static final class ViewCompat {
        public void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }
}
