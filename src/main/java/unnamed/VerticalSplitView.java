/*
 * Builds a two-row layout inside the given RelativeLayout. The bottom row shows a full-width band
 * half the source height, and the top row shows that band upside down. buildLayout has to run
 * before any image is set because it creates both ImageViews, and touchLayer is stored before
 * setupTouchListener reads it. Each ACTION_MOVE shifts sliceOffset by the vertical drag distance,
 * clamps it to between 0 and half the source height, and cuts both bitmaps again.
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
 * Shows a band half the source height with its flipped copy above it, and a vertical drag slides
 * the band.
 */
public class VerticalSplitView extends View {

    /**
     * sliceOffset is the top edge of the band in source pixels and maxOffset its upper bound.
     * lastTouchY is the previous move's y, or 0 between gestures.
     */
    int sliceOffset = 0, maxOffset = 0, lastTouchY = 0;
    RelativeLayout touchLayer;
    Context context;
    Bitmap sliceBitmap, sourceBitmap;
    ImageView sliceView, mirrorView;

    public VerticalSplitView(Bitmap bmSrc, Context context, int mode, RelativeLayout touchLayer) {
        super(context);
        sourceBitmap = bmSrc;
        this.context = context;
        buildLayout(touchLayer);
        // For a 600 pixel tall source, maxOffset is 300 and the first band starts at 150, covering
        // rows 150 to 449. A source under 2 pixels tall gives a zero-height band, and createBitmap
        // throws below.
        maxOffset = bmSrc.getHeight() / 2;
        this.touchLayer = touchLayer;
        sliceOffset = bmSrc.getHeight() / 4;

        sliceBitmap = Bitmap.createBitmap(bmSrc, 0, sliceOffset, bmSrc.getWidth() * 1, bmSrc.getHeight() / 2, null, false);
        sliceView.setImageBitmap(sliceBitmap);
        Matrix mirrorMx = new Matrix();
        // The x mirror followed by the 180 degree rotation sends (x, y) to (x, -y), a vertical
        // flip that keeps columns in order.
        mirrorMx.preScale(-1, 1);
        mirrorMx.postRotate(180);
        Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mirrorMx, false);

        mirrorView.setImageBitmap(mirror);
        mirrorView.invalidate();
        sliceView.invalidate();
        setupTouchListener();
    }

    public void setupTouchListener() {
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN as well, which keeps the later ACTION_MOVE
                // events of the gesture coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Zero means no earlier sample since the last ACTION_UP or ACTION_CANCEL,
                        // so the first move only records y. A touch at exactly y 0 reads the same
                        // way.
                        if (lastTouchY != 0) {
                            // Dragging upward gives a positive difference and moves the band lower
                            // in the source. lastTouchY 500 and y 470 raise the offset by 30,
                            // until the clamp at maxOffset.
                            sliceOffset += (int) (lastTouchY - event.getY());

                            if (sliceOffset < 0) {
                                sliceOffset = 0;
                            }

                            if (sliceOffset > maxOffset) {
                                sliceOffset = maxOffset;
                            }
                        }
                        lastTouchY = (int) event.getY();
                        // Any exception while cutting or setting the bitmaps is swallowed by the
                        // empty catch, and the previous images stay on screen.
                        try {
                            sliceBitmap = Bitmap.createBitmap(sourceBitmap, 0, sliceOffset, sourceBitmap.getWidth() * 1, sourceBitmap.getHeight() / 2, null, false);
                            sliceView.setImageBitmap(sliceBitmap);

                            Matrix mirrorMx = new Matrix();
                            mirrorMx.preScale(-1, 1);
                            mirrorMx.postRotate(180);
                            Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mirrorMx, false);

                            mirrorView.setImageBitmap(mirror);
                            mirrorView.invalidate();
                            sliceView.invalidate();
                            // Each move allocates two bitmaps, so a collection is requested once
                            // they have been set.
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
     * Both ImageViews share one LayoutParams with weight 1 of a sum of 2, so each takes half of
     * the vertical space, and FIT_XY stretches each bitmap to its row.
     */
    private void buildLayout(RelativeLayout touchLayer) {
        LinearLayout content = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        content.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setWeightSum(2);
        content.setLayoutParams(contentLayout);

        sliceView = new ImageView(context);
        android.widget.LinearLayout.LayoutParams imageLayout = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        sliceView.setScaleType(ImageView.ScaleType.FIT_XY);

        mirrorView = new ImageView(context);
        mirrorView.setScaleType(ImageView.ScaleType.FIT_XY);

        sliceView.setLayoutParams(imageLayout);
        mirrorView.setLayoutParams(imageLayout);
        // Adding mirrorView first puts the flipped copy in the top row and the band below it.
        content.addView(mirrorView);
        content.addView(sliceView);
        touchLayer.addView(content);
    }
}
