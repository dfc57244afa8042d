// Stand-in for the ad SDK's NativeAdListener (not the real library): the listener type an ad is given.
package unnamed;

public interface NativeAdListener {
    interface Attachable {
        void setListener(NativeAdListener listener);
    }
}
