package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Wraps a strip bitmap as a drawable for the mirror views, which set it as a view's background.
 */
public class BackgroundDrawableFactory {

    public static Drawable create(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
