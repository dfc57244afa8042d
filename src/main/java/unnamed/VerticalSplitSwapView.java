/*
 * Builds a two-row layout inside the given RelativeLayout. The top row shows a full-width band
 * half the source height, and the bottom row shows that band turned upside down. The constructor
 * calls buildLayout before setting images because the ImageViews are created there, and it stores
 * touchLayer before setupTouchListener uses it. Each ACTION_MOVE shifts sliceOffset by the
 * vertical drag distance, clamps it, and cuts both bitmaps again from sourceBitmap.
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
 * Shows a band half the source height on top with its flipped copy below, and a vertical drag
 * slides the band.
 */
public class VerticalSplitSwapView extends View {

    /**
     * sliceOffset is the band's top edge in source pixels and maxOffset its largest value.
     * lastTouchY is the previous move's y, or 0 between gestures.
     */
    int sliceOffset = 0, maxOffset = 0, lastTouchY = 0;
    RelativeLayout touchLayer;
    Context context;
    Bitmap sliceBitmap, sourceBitmap;
    ImageView sliceView, mirrorView;

    public VerticalSplitSwapView(Bitmap bmSrc, Context context, int mode, RelativeLayout touchLayer) {
        super(context);
        sourceBitmap = bmSrc;
        this.context = context;
        buildLayout(touchLayer);
        // For a 1000 pixel tall source, maxOffset is 500 and the first band starts at 250,
        // covering rows 250 to 749. At maxOffset the band covers rows 500 to 999.
        maxOffset = bmSrc.getHeight() / 2;
        this.touchLayer = touchLayer;
        sliceOffset = bmSrc.getHeight() / 4;

        // A source under 2 pixels tall gives a zero-height band, which createBitmap rejects by
        // throwing.
        sliceBitmap = Bitmap.createBitmap(bmSrc, 0, sliceOffset, bmSrc.getWidth() * 1, bmSrc.getHeight() / 2, null, false);
        sliceView.setImageBitmap(sliceBitmap);
        Matrix mirrorMx = new Matrix();
        // Scaling x by -1 and then rotating 180 degrees maps (x, y) to (-x, y) and then to (x,
        // -y). The net effect is a vertical flip: the rows reverse and the columns keep their
        // order.
        mirrorMx.preScale(-1, 1);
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
                // Returning true consumes ACTION_DOWN too, so the rest of each gesture reaches
                // this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Zero stands for no previous sample since ACTION_UP or ACTION_CANCEL, so
                        // the first move just records y. A touch at exactly y 0 is treated the
                        // same.
                        if (lastTouchY != 0) {
                            // A drag downward gives a negative difference and moves the band
                            // toward the top of the source. lastTouchY 400 and y 460 lower the
                            // offset by 60.
                            sliceOffset += (int) (lastTouchY - event.getY());

                            if (sliceOffset < 0) {
                                sliceOffset = 0;
                            }

                            if (sliceOffset > maxOffset) {
                                sliceOffset = maxOffset;
                            }
                        }
                        lastTouchY = (int) event.getY();
                        // Any exception from cutting or setting the bitmaps is swallowed by the
                        // empty catch, and the images from the previous move stay shown.
                        try {
                            sliceBitmap = Bitmap.createBitmap(sourceBitmap, 0, sliceOffset, sourceBitmap.getWidth() * 1, sourceBitmap.getHeight() / 2, null, false);
                            sliceView.setImageBitmap(sliceBitmap);

                            Matrix mirrorMx = new Matrix();
                            mirrorMx.preScale(-1, 1);
                            mirrorMx.postRotate(180);
                            Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mirrorMx, false);

                            mirrorView.setImageBitmap(mirror);
                            sliceView.invalidate();
                            mirrorView.invalidate();
                            // Each move allocates two new bitmaps, so a collection is requested
                            // once they replace the old ones.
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
     * Vertical orientation with weight 1 each in a sum of 2 gives each ImageView half the height.
     * sliceView is added first, so the band is on top and its flipped copy below.
     */
    private void buildLayout(RelativeLayout touchLayer) {
        LinearLayout content = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        content.setOrientation(LinearLayout.VERTICAL);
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
