// Stand-in for the ad SDK's RemoteNativeAdImage Binder interface (not the real library): the calls NativeAdImage answers.
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteNativeAdImage extends IInterface {
    String DESCRIPTOR = "unnamed.RemoteNativeAdImage";

    double getScale();

    ObjectWrapper getDrawable();

    Uri getUri();

    abstract class Stub extends Binder implements RemoteNativeAdImage {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
