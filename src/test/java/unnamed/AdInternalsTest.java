/*
 * Exercises the ad signing client (AdShieldClient and LocalAdShieldClient) both directly and
 * through the AdShieldService Binder proxy. It also covers the CorrelationIdProvider stub and
 * proxy, AdBadgeView layout and drawing from a NativeAdStyle, and NativeAdData.destroy. Service
 * calls go through a Stub.Proxy built over a local stub, so arguments and results cross a Parcel
 * and reach the stub's transaction handling. Views are measured and laid out with exact sizes by
 * layout() and drawn into a bitmap by draw() before their pixels are read, so layout() has to come
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The adurl query parameter is "x", and the click test expects it to survive signing
     * unchanged.
     */
    private final Uri adUrl = Uri.parse("https://googleads.g.doubleclick.net/aclk?adurl=x");

    // --- Jobs ---

    @Test
    public void clientSignsClickAndViewUrlsThroughLocalFallbackAndCountsTouches() throws Exception {
        AdShieldClient client = new AdShieldClient("secret", context, false);
        // The test expects the signed URL to carry an ms parameter holding "touches=N;" and ending
        // in "hint=click", while keeping the original parameters.
        Uri click = client.getClickUrl(adUrl, context);
        assertEquals("x", click.getQueryParameter("adurl"));
        assertTrue(click.getQueryParameter("ms").contains("touches=0;"));
        assertTrue(click.getQueryParameter("ms").endsWith("hint=click"));

        // One ACTION_DOWN raises the touch count from 0 to 1, which the next signed URL must show.
        client.recordTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Uri view = client.getSignalUrl(adUrl, context);
        assertTrue(view.getQueryParameter("ms").contains("touches=1;"));
        assertTrue(view.getQueryParameter("ms").endsWith("hint=view"));

        // A signed URL cannot be signed again: the service gives no URL.
        try {
            // The URL already carries ms, so signing it again is expected to throw
            // NoResultException instead of returning a URL.
            client.getClickUrl(click, context);
            fail();
        } catch (NoResultException expected) {
        }
        try {
            client.getSignalUrl(view, context);
            fail();
        } catch (NoResultException expected) {
        }
    }

    @Test
    public void serviceCallThroughProxyReachesStubAndResultComesBack() throws Exception {
        // The Proxy is built directly over the stub rather than through asInterface, which would
        // return the stub itself, so the call goes through transact and the stub's own transaction
        // handling.
        AdShieldService proxy = new AdShieldService.Stub.Proxy(new LocalAdShieldClient("s", context, false));
        assertEquals("ms", proxy.getVersion());
        // The Uri and Context cross the Binder call as ObjectWrapper binders, and the result comes
        // back the same way to be unwrapped.
        ObjectWrapper result = proxy.processClick(WrapperUtil.wrap(adUrl), WrapperUtil.wrap(context));
        Uri signed = (Uri) WrapperUtil.unwrap(result);
        assertTrue(signed.getQueryParameter("ms").endsWith("hint=click"));
    }

    @Test
    public void correlationIdProxyOverStubReturnsStubsId() throws Exception {
        // Unlike AdShieldService.Stub.asInterface, which returns a local stub as is, this test
        // expects a Proxy around the CorrelationIdProvider stub, so the id travels through a
        // Parcel.
        CorrelationIdProvider proxy = CorrelationIdProvider.Stub.asInterface(ids(0x1234567890L));
        assertTrue(proxy instanceof CorrelationIdProvider.Stub.Proxy);
        // 0x1234567890 needs 37 bits, so it only comes back intact if the whole 64-bit long is
        // sent.
        assertEquals(0x1234567890L, proxy.getCorrelationId());
    }

    @Test
    public void badgeShowsStyleTextAndImageInStylesCorner() {
        Drawable image = new BitmapDrawable(context.getResources(), solid(20, 20, Color.RED));
        // Style arguments: text "Ad", one image, blue background, white text, size 14, 0, and
        // position 2, which the corner table marks as bottom right.
        NativeAdStyle style = new NativeAdStyle("Ad", Collections.singletonList(image), Color.BLUE, Color.WHITE, 14, 0, 2);
        AdBadgeView badge = new AdBadgeView(context, style);
        layout(badge, 300, 200);

        ViewGroup container = badge.getContainer();
        // For position 2 the container's right and bottom edges must meet the badge's 300 × 200
        // corner.
        assertEquals(300, container.getRight());
        assertEquals(200, container.getBottom());
        TextView text = (TextView) container.getChildAt(0);
        ImageView imageView = (ImageView) container.getChildAt(1);
        assertEquals("Ad", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertSame(image, imageView.getDrawable());
        // The image must sit to the right of the text, not overlap it.
        assertTrue(imageView.getLeft() >= text.getRight());

        Bitmap shot = draw(badge);
        // The sample point is 10 px into the 20 × 20 image, so it lands in its red middle.
        assertEquals(Color.RED, shot.getPixel(container.getLeft() + imageView.getLeft() + 10, container.getTop() + imageView.getTop() + 10));
        // A point 2 px inside the container's left edge, at mid-height, lies outside the children
        // and must show the blue background.
        assertEquals(Color.BLUE, shot.getPixel(container.getLeft() + 2, container.getTop() + container.getHeight() / 2));
        // The point (5, 5) is in the top-left area, away from the bottom-right container, so it
        // must stay transparent (0).
        assertEquals(0, shot.getPixel(5, 5));
    }

    @Test
    public void destroyClearsTheAd() {
        Drawable drawable = new BitmapDrawable(context.getResources(), solid(4, 4, Color.GREEN));
        NativeAdImage image = new NativeAdImage(drawable, Uri.parse("https://example.org/a.png"), 2.0);
        NativeAdStyle style = new NativeAdStyle("Ad", Collections.<Drawable>emptyList(), null, null, null, 0, 1);
        // The single image serves as both the image list entry and the logo, and the star rating
        // is 4.5.
        NativeAdData ad = new NativeAdData("Head", new ArrayList<>(Collections.singletonList(image)), "Body", image,
                "Install", 4.5, "Store", "1.00", style, new Bundle());
        NativeAdListener listener = new NativeAdListener() {
        };
        ad.setListener(listener);
        assertSame(listener, WrapperUtil.unwrap(ad.getWrappedListener()));
        // The logo's drawable is held as an ObjectWrapper and must unwrap to the same Drawable.
        assertSame(drawable, WrapperUtil.unwrap(ad.getLogo().getDrawable()));

        // After destroy the test expects every reference to be null, the rating 0.0 and the
        // wrapped listener to unwrap to null.
        ad.destroy();
        assertNull(ad.getHeadline());
        assertNull(ad.getImages());
        assertNull(ad.getLogo());
        assertNull(ad.getStyle());
        assertEquals(0.0, ad.getStarRating(), 0.0);
        assertNull(WrapperUtil.unwrap(ad.getWrappedListener()));
    }

    // --- Branches the jobs rest on ---

    @Test
    public void everyServiceCodeKeepsArgumentOrderAndResultEncoding() throws Exception {
        AdShieldService proxy = new AdShieldService.Stub.Proxy(new LocalAdShieldClient("s", context, false));
        ObjectWrapper ctx = WrapperUtil.wrap(context);
        proxy.setParameter("src", "app");
        // The test expects URLs under the keyword's domain (ads.example.org) to pass checkUri, and
        // other hosts to fail it.
        proxy.setKeyword("example.org");
        Uri own = Uri.parse("https://ads.example.org/c");
        assertTrue(proxy.checkUri(WrapperUtil.wrap(own)));
        assertFalse(proxy.checkUri(WrapperUtil.wrap(Uri.parse("https://other.net/"))));

        Uri viewed = (Uri) WrapperUtil.unwrap(proxy.processView(WrapperUtil.wrap(own), ctx));
        // A processed URL picks up the parameter set above (src=app).
        assertEquals("app", viewed.getQueryParameter("src"));
        // Only a processed URL counts as blocked; the unprocessed one does not.
        assertTrue(proxy.isBlocked(WrapperUtil.wrap(viewed)));
        assertFalse(proxy.isBlocked(WrapperUtil.wrap(own)));
        // No URL: a null wrapper crosses as a null binder.
        assertNull(proxy.processView(WrapperUtil.wrap(viewed), ctx));
        assertNull(proxy.processClick(WrapperUtil.wrap(viewed), ctx));

        proxy.recordTouch(WrapperUtil.wrap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        String hinted = proxy.getSignalsWithHint(ctx, "h");
        assertTrue(hinted.contains("touches=1;"));
        // The custom hint is the last field, after a semicolon.
        assertTrue(hinted.endsWith(";hint=h"));
        assertTrue(proxy.enableFeature("hd", false));
        // On a client created with false, enableFeature returns true and the next signals end with
        // the feature as name=0 or name=1.
        assertTrue(proxy.getSignals(ctx).endsWith(";features=hd=0"));
    }

    @Test
    public void asInterfaceKeepsLocalStubsAndProxiesOthersWhileForeignTokensAreRefused() throws Exception {
        LocalAdShieldClient stub = new LocalAdShieldClient("s", context, true);
        // A null binder gives a null interface rather than a proxy.
        assertNull(AdShieldService.Stub.asInterface(null));
        assertSame(stub, AdShieldService.Stub.asInterface(stub));
        // A plain Binder has no local AdShieldService, so asInterface must wrap it in a Proxy that
        // keeps the same binder.
        IBinder other = new Binder();
        AdShieldService proxy = AdShieldService.Stub.asInterface(other);
        assertTrue(proxy instanceof AdShieldService.Stub.Proxy);
        assertSame(other, proxy.asBinder());

        // Code 1 with the other interface's token is refused on both sides.
        try {
            // Code 1 is sent with CorrelationIdProvider's interface token to an AdShieldService
            // stub; the test expects the token check to throw SecurityException.
            new CorrelationIdProvider.Stub.Proxy(stub).getCorrelationId();
            fail();
        } catch (SecurityException expected) {
        }
        try {
            new AdShieldService.Stub.Proxy(ids(1)).getVersion();
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void onlySyncClientMergesScheduledFeaturesOnceIntoTheNextSignals() throws Exception {
        ObjectWrapper wrappedContext = WrapperUtil.wrap(context);
        LocalAdShieldClient async = new LocalAdShieldClient("s", context, true);
        // A client created with true does not accept features: enableFeature returns false and the
        // signals stay free of features.
        assertFalse(async.enableFeature("night", true));
        assertFalse(async.getSignals(wrappedContext).contains("features"));

        LocalAdShieldClient sync = new LocalAdShieldClient("s", context, false);
        assertFalse(sync.getSignals(wrappedContext).contains("features"));
        assertTrue(sync.enableFeature("night", true));
        assertTrue(sync.enableFeature("hd", false));
        // Features are listed in the order they were enabled, with true as 1 and false as 0.
        assertTrue(sync.getSignals(wrappedContext).endsWith(";features=night=1,hd=0"));
        // The scheduled features are merged only once; the following signals no longer contain
        // them.
        assertFalse(sync.getSignals(wrappedContext).contains("features"));
    }

    @Test
    public void badgePlacesCornerImagesAndTextAsTheStyleSays() {
        // {position, right aligned, bottom aligned}; other values behave like 1 (top right).
        int[][] corners = {{0, 0, 0}, {1, 1, 0}, {2, 1, 1}, {3, 0, 1}, {7, 1, 0}};
        // With a 10 × 10 image on a 100 × 100 badge the container hugs the image, so an edge reads
        // 10 when it is aligned left or top and 100 when aligned right or bottom; for example
        // position 3 gives right 10 and bottom 100.
        Drawable image = new BitmapDrawable(context.getResources(), solid(10, 10, Color.RED));
        for (int[] corner : corners) {
            AdBadgeView badge = new AdBadgeView(context,
                    new NativeAdStyle(null, Collections.singletonList(image), null, null, null, 0, corner[0]));
            layout(badge, 100, 100);
            View container = badge.getContainer();
            assertEquals("position " + corner[0], corner[1] == 1 ? 100 : 10, container.getRight());
            assertEquals("position " + corner[0], corner[2] == 1 ? 100 : 10, container.getBottom());
            // No text: the image is the only child.
            assertEquals(1, badge.getContainer().getChildCount());
        }

        // Several images become an animation that starts once the badge is attached.
        List<Drawable> frames = Arrays.<Drawable>asList(image, new BitmapDrawable(context.getResources(), solid(10, 10, Color.GREEN)));
        // Two frames with 100 as the sixth argument (0 in the other styles) are expected to become
        // an AnimationDrawable; the text "Ad" is child 0, so the image view is child 1.
        AdBadgeView animated = new AdBadgeView(context, new NativeAdStyle("Ad", frames, null, null, null, 100, 0));
        AnimationDrawable animation = (AnimationDrawable) animated.getContainer().getChildAt(1).getBackground();
        assertEquals(2, animation.getNumberOfFrames());
        // The animation must not run before the badge is attached; setContentView on a started
        // activity attaches it, and the animation must then be running.
        assertFalse(animation.isRunning());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(animated);
        assertTrue(animation.isRunning());
    }

    /**
     * An anonymous stub that always returns the given id; it is used as the remote side for
     * CorrelationIdProvider proxies and as a foreign token source.
     */
    private static CorrelationIdProvider.Stub ids(final long id) {
        return new CorrelationIdProvider.Stub() {
            @Override
            public long getCorrelationId() {
                return id;
            }
        };
    }

    private static Bitmap solid(int w, int h, int color) {
        // ARGB_8888 keeps each colour exact, so getPixel can be compared with Color constants.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void layout(View view, int w, int h) {
        // Exact measure specs force the view to the given size, so the assertions can use fixed
        // pixel values.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static Bitmap draw(View view) {
        // Needs a prior layout: an unlaid view has width 0, and Bitmap.createBitmap rejects a zero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
