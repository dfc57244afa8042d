/*
 * Builds a two-column layout inside the given RelativeLayout and fills it from a source bitmap.
 * The left column shows a window half the source width, and the right column shows that window
 * turned 180 degrees. The constructor must call buildLayout before it sets any image, because the
 * two ImageViews only exist after that call. It also stores touchLayer before setupTouchListener
 * reads it. Each ACTION_MOVE on touchLayer shifts sliceOffset by the drag distance, clamps it, and
 * cuts both bitmaps again from sourceBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Shows a strip half the source width on the left and its 180 degree rotation on the right, and a
 * horizontal drag slides the strip.
 */
public class HorizontalSplitView extends View {

    /**
     * sliceOffset is the left edge, in source pixels, of the shown window, and maxOffset is its
     * largest allowed value. lastTouchX holds the previous move's x, or 0 between gestures.
     */
    int sliceOffset = 0, maxOffset = 0, lastTouchX = 0;
    RelativeLayout touchLayer;
    Context context;
    Bitmap sliceBitmap, sourceBitmap;
    ImageView sliceView, mirrorView;

    public HorizontalSplitView(Bitmap bmSrc, Context context, int mode, RelativeLayout touchLayer) {
        super(context);
        sourceBitmap = bmSrc;
        this.context = context;
        buildLayout(touchLayer);
        // For an 800 pixel wide source, maxOffset is 400 and the first window starts at 200,
        // covering columns 200 to 599. At maxOffset the window covers columns 400 to 799. Integer
        // division keeps offset plus width inside odd widths too: 101 gives an offset of at most
        // 50 and a width of 50.
        maxOffset = bmSrc.getWidth() / 2;
        this.touchLayer = touchLayer;
        sliceOffset = bmSrc.getWidth() / 4;

        // A source under 2 pixels wide gives a zero-width window here, which createBitmap rejects
        // by throwing before the listener is set.
        sliceBitmap = Bitmap.createBitmap(bmSrc, bmSrc.getWidth() / 4, 0, bmSrc.getWidth() * 1 / 2, bmSrc.getHeight(), null, false);
        sliceView.setImageBitmap(sliceBitmap);
        Matrix mirrorMx = new Matrix();
        mirrorMx.postRotate(180);
        Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mirrorMx, false);

        mirrorView.setImageBitmap(mirror);
        sliceView.invalidate();
        mirrorView.invalidate();
        setupTouchListener();
    }

    public void setupTouchListener() {
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true below consumes ACTION_DOWN as well. A listener that returned
                // false for it would not be sent the rest of the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Zero means no earlier sample since ACTION_UP or ACTION_CANCEL, so the
                        // first move only stores x. A touch at exactly x 0 reads the same way.
                        if (lastTouchX != 0) {
                            // A drag to the right gives a negative difference, so the window moves
                            // toward the left of the source. With lastTouchX 300 and x 340 the
                            // offset drops by 40, from 200 to 160.
                            sliceOffset += (int) (lastTouchX - event.getX());

                            if (sliceOffset < 0) {
                                sliceOffset = 0;
                            }

                            if (sliceOffset > maxOffset) {
                                sliceOffset = maxOffset;
                            }
                        }
                        lastTouchX = (int) event.getX();
                        // Any exception from cutting or setting the bitmaps is swallowed by the
                        // empty catch, and the images from the previous move stay on screen.
                        try {
                            sliceBitmap = Bitmap.createBitmap(sourceBitmap, sliceOffset, 0, sourceBitmap.getWidth() * 1 / 2, sourceBitmap.getHeight(), null, false);
                            sliceView.setImageBitmap(sliceBitmap);

                            Matrix mirrorMx = new Matrix();
                            mirrorMx.postRotate(180);
                            Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mirrorMx, false);

                            mirrorView.setImageBitmap(mirror);
                            sliceView.invalidate();
                            mirrorView.invalidate();
                            // Each move allocates two new bitmaps, so a collection is requested
                            // once they have replaced the old ones.
                            System.gc();
                        } catch (Exception e) {
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Both ImageViews share one LayoutParams with weight 1 in a weight sum of 2, so each takes
     * half the width, and FIT_XY stretches the window to fill its column. Adding sliceView first
     * puts the unrotated window on the left.
     */
    private void buildLayout(RelativeLayout touchLayer) {
        LinearLayout content = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        content.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setWeightSum(2);
        content.setLayoutParams(contentLayout);

        mirrorView = new ImageView(context);
        android.widget.LinearLayout.LayoutParams imageLayout = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mirrorView.setScaleType(ImageView.ScaleType.FIT_XY);

        sliceView = new ImageView(context);
        sliceView.setScaleType(ImageView.ScaleType.FIT_XY);

        mirrorView.setLayoutParams(imageLayout);
        sliceView.setLayoutParams(imageLayout);
        content.addView(sliceView);
        content.addView(mirrorView);
        touchLayer.addView(content);
    }
}
