/*
 * Holds the fields of one native ad, fixed at construction, and serves them through the remote
 * native-ad stub. The listener is the only field that changes after construction, and it is
 * written under a lock. destroy drops every reference, so the getters return null or zero
 * afterwards.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

@AdsComponent
public class NativeAdData extends RemoteNativeAd.Stub implements NativeAdListener.Attachable {
   private String headline;
   private List<NativeAdImage> images;
   private String body;
   private RemoteNativeAdImage logo;
   private String callToAction;
   private double starRating;
   private String store;
   private String price;
   private NativeAdListener listener;
   private NativeAdStyle style;
   private Bundle extras;
   /**
    * Guards writes to the listener.
    */
   private Object lock = new Object();

   /**
    * The images list and extras bundle are stored by reference, so later changes the caller makes
    * to them show through the getters.
    */
   public NativeAdData(String headline, List images, String body, RemoteNativeAdImage logo, String callToAction, double starRating, String store, String price, NativeAdStyle style, Bundle extras) {
      this.headline = headline;
      this.images = images;
      this.body = body;
      this.logo = logo;
      this.callToAction = callToAction;
      this.starRating = starRating;
      this.store = store;
      this.price = price;
      this.style = style;
      this.extras = extras;
   }

   @Override
   public double getStarRating() {
      return this.starRating;
   }

   @Override
   public ObjectWrapper getWrappedListener() {
      return WrapperUtil.wrap(this.listener);
   }

   @Override
   public Bundle getExtras() {
      return this.extras;
   }

   @Override
   public RemoteNativeAdImage getLogo() {
      return this.logo;
   }

   @Override
   public String getHeadline() {
      return this.headline;
   }

   @Override
   public List getImages() {
      return this.images;
   }

   @Override
   public NativeAdStyle getStyle() {
      return this.style;
   }

   @Override
   public void destroy() {
      // Star rating is reset to 0.0, since a primitive double cannot be nulled.
      this.headline = null;
      this.images = null;
      this.body = null;
      this.logo = null;
      this.callToAction = null;
      this.starRating = 0.0D;
      this.store = null;
      this.price = null;
      this.style = null;
      this.extras = null;
      this.lock = null;
      this.listener = null;
   }

   @Override
   public void setListener(NativeAdListener listener) {
      // Locks on the lock object, not on this, so only listener writes are serialized.
      synchronized(this.lock) {
         this.listener = listener;
      }
   }

   @Override
   public String getBody() {
      return this.body;
   }

   @Override
   public String getCallToAction() {
      return this.callToAction;
   }

   @Override
   public String getStore() {
      return this.store;
   }

   @Override
   public String getPrice() {
      return this.price;
   }

   @Override
   public String getAdType() {
      // Always returns the fixed value "2", whatever content the ad holds.
      return "2";
   }

   @Override
   public String getTemplateId() {
      return "";
   }
}
