// Stand-in for the ad SDK's RemoteNativeAd Binder interface (not the real library): the calls NativeAdData answers.
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * Stub overrides no onTransact, so cross-process calls get Binder's default handling, not these
 * methods.
 */
public interface RemoteNativeAd extends IInterface {
    String DESCRIPTOR = "unnamed.RemoteNativeAd";

    double getStarRating();

    ObjectWrapper getWrappedListener();

    Bundle getExtras();

    RemoteNativeAdImage getLogo();

    String getHeadline();

    List getImages();

    NativeAdStyle getStyle();

    void destroy();

    String getBody();

    String getCallToAction();

    String getStore();

    String getPrice();

    String getAdType();

    String getTemplateId();

    abstract class Stub extends Binder implements RemoteNativeAd {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
