package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import jsn.xphotoeditor.R;

/**
 * The app's own settings and the state its screens hand each other: the picked photo, the
 * pictures the tools make, where the saved picture went, and the ad settings.
 */
public class AdConfig {
    /** The banner's ad unit; the banner is the plain stand-in unnamed.AdView. */
    public static String bannerAdUnitId = "xphotoeditor-banner";
    /** The folder under external storage the editor saves into. */
    public static String folderName = "XPhotoEditor";
    /** The stickers the editor offers. */
    public static int[] stickerResIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7,
            R.drawable.sticker8};

    /** The photo picked on the start screen, and the bitmap the editor made of it. */
    public static Uri selectedImageUri;
    public static Bitmap selectedBitmap;
    /** What the last save wrote, and where. */
    public static Bitmap savedBitmap;
    public static String savedImagePath;
    public static Uri savedImageUri;
    /** The results the mirror, PIP and paste screens hand back to the editor. */
    public static Bitmap capturedBitmap;
    public static Bitmap editedBitmap;

    /** A banner is shown only while the network is connected: without it no ad can load. */
    public static boolean canShowAds(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Called after the editor saved a picture, where an interstitial ad would show. Ad services
     * are not rebuilt here, so nothing is shown and the editor goes on to the share screen.
     */
    public static void onImageSaved(Activity activity) {
    }
}
