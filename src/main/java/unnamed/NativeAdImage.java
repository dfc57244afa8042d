/*
 * Immutable value object holding a drawable, its URI and a scale, served through the remote image
 * stub.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

@AdsComponent
public class NativeAdImage extends RemoteNativeAdImage.Stub {
   /**
    * All three fields are final and set once in the constructor.
    */
   private final Drawable drawable;
   private final Uri uri;
   private final double scale;

   /**
    * Arguments are stored as given, with no checks.
    */
   public NativeAdImage(Drawable drawable, Uri uri, double scale) {
      this.drawable = drawable;
      this.uri = uri;
      this.scale = scale;
   }

   @Override
   public double getScale() {
      return this.scale;
   }

   @Override
   public ObjectWrapper getDrawable() {
      // Returns the drawable wrapped by WrapperUtil, not the drawable itself.
      return WrapperUtil.wrap(this.drawable);
   }

   @Override
   public Uri getUri() {
      return this.uri;
   }
}
