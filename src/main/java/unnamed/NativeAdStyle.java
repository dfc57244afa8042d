/*
 * Immutable style for the ad badge. Nullable Integer arguments fall back to defaults: gray
 * background, blue text and size 12. The remaining arguments are stored exactly as passed.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

@AdsComponent
public class NativeAdStyle {
   private static final int blueColor = Color.rgb(12, 174, 206);
   private static final int grayColor = Color.rgb(204, 204, 204);
   /**
    * Filled in by the static block at the end of the class from the gray and blue constants
    * declared above it.
    */
   static final int defaultBackgroundColor;
   static final int defaultTextColor;
   private final int backgroundColor;
   private final int textColor;
   private final int textSize;
   private final List<Drawable> images;
   private final String text;
   /**
    * Milliseconds each animation frame is shown, used only when there are two or more images.
    */
   private final int animationDuration;
   /**
    * Badge corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, with any other value
    * treated as top-right.
    */
   private final int position;

   public NativeAdStyle(String text, List<Drawable> images, Integer bkgColor, Integer textColor, Integer textSize, int animationDuration, int position) {
      this.text = text;
      this.images = images;
      // For example, a null bkgColor yields the default, rgb(204, 204, 204).
      this.backgroundColor = bkgColor != null ? bkgColor.intValue() : defaultBackgroundColor;
      this.textColor = textColor != null ? textColor.intValue() : defaultTextColor;
      // The badge passes this to TextView.setTextSize, which reads it as scaled pixels.
      this.textSize = textSize != null ? textSize.intValue() : 12;
      this.animationDuration = animationDuration;
      this.position = position;
   }

   public int getBackgroundColor() {
      return this.backgroundColor;
   }

   public String getText() {
      return this.text;
   }

   public List<Drawable> getImages() {
      return this.images;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public int getTextSize() {
      return this.textSize;
   }

   public int getAnimationDuration() {
      return this.animationDuration;
   }

   public int getPosition() {
      return this.position;
   }

   static {
      // Static initializers run in textual order, so grayColor and blueColor are already set when
      // this block runs.
      defaultBackgroundColor = grayColor;
      defaultTextColor = blueColor;
   }
}
