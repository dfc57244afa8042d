/*
 * Builds a small ad badge: a rounded, solid-colored box pinned to one corner of this layout,
 * holding optional text followed by a static image or a frame animation. Every setting comes from
 * a NativeAdStyle, and the constructor builds the whole view tree in one pass. The animation is
 * only created here and is started later, in onAttachedToWindow, once the view is in a window.
 * getContainer hands callers the inner box rather than this outer layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

@AdsComponent
class AdBadgeView extends RelativeLayout {
   /**
    * RoundRectShape takes eight values, an x and y radius for each of the four corners, so all
    * corners get a 5 px radius.
    */
   private static final float[] cornerRadii = new float[] {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
   private final RelativeLayout container;
   /**
    * Stays null unless the style supplies more than one image.
    */
   private AnimationDrawable animation;

   public AdBadgeView(Context context, NativeAdStyle style) {
      super(context);
      Checks.checkNotNull(style);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Corner of the parent the badge is anchored to
      switch (style.getPosition()) {
         // Position 0 gives top-left, 2 bottom-right and 3 bottom-left; 1 and any other value fall
         // to the default, top-right.
         case 0:
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            break;
         case 1:
         default:
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            break;
         case 2:
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            break;
         case 3:
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            break;
      }

      // With null inset and inner radii the shape is drawn as a solid filled rounded rectangle.
      ShapeDrawable containerBackground = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
      containerBackground.getPaint().setColor(style.getBackgroundColor());
      this.container = new RelativeLayout(context);
      this.container.setLayoutParams(layoutParams);
      ServiceRegistry.getViewCompat().setBackground(this.container, containerBackground);
      LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Both a null and an empty text skip the text view, leaving the image alone in the box.
      if (!TextUtils.isEmpty(style.getText())) {
         LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         TextView textView = new TextView(context);
         textView.setLayoutParams(textParams);
         // A fixed id is needed so the image's RIGHT_OF rule below can point at this view.
         textView.setId(1195835393);
         textView.setTypeface(Typeface.DEFAULT);
         textView.setText(style.getText());
         textView.setTextColor(style.getTextColor());
         textView.setTextSize(style.getTextSize());
         // Four dp of horizontal padding, converted to pixels for this display.
         textView.setPadding(ClientServices.getDisplayHelper().dpToPixels(context, 4), 0, ClientServices.getDisplayHelper().dpToPixels(context, 4), 0);
         this.container.addView(textView);
         // Without this rule, when text exists the image would sit over it at the box's top-left.
         imageParams.addRule(RIGHT_OF, textView.getId());
      }

      ImageView imageView = new ImageView(context);
      imageView.setLayoutParams(imageParams);
      imageView.setId(1195835394);
      List<Drawable> images = style.getImages();
      // With two or more images each one becomes an animation frame, shown for the style's
      // animation duration in milliseconds, and the animation is set as the image view's
      // background.
      if (images.size() > 1) {
         this.animation = new AnimationDrawable();
         for (Drawable drawable : images) {
            this.animation.addFrame(drawable, style.getAnimationDuration());
         }

         ServiceRegistry.getViewCompat().setBackground(imageView, this.animation);
      } else if (images.size() == 1) {
         imageView.setImageDrawable(images.get(0));
      }

      this.container.addView(imageView);
      this.addView(this.container);
   }

   public ViewGroup getContainer() {
      return this.container;
   }

   @Override
   public void onAttachedToWindow() {
      // Starting the animation here, not in the constructor, makes it run only once the view is
      // attached.
      if (this.animation != null) {
         this.animation.start();
      }

      super.onAttachedToWindow();
   }
}
