/*
 * Inflates R.layout.toinflate, takes two ImageViews from it, and sets their backgrounds from a
 * source bitmap. One view gets a window half the source width and the other gets that window
 * flipped left to right. The constructor wires the touch listener on touchLayer and then adds the
 * inflated tree to touchLayer, centred and at its wrap-content size. Each ACTION_MOVE shifts
 * sliceOffset by the drag distance and clamps it to between 0 and half the source width. It then
 * rebuilds both backgrounds, cutting the mirror from the sliceBitmap that the same pass has just
 * set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jsn.xphotoeditor.R;

/**
 * Two views from R.layout.toinflate show, as backgrounds, a strip half the source width and its
 * left-right mirror. A horizontal drag slides the strip.
 */
@SuppressLint("NewApi")
public class InflatedSplitView extends View {

    /**
     * sliceOffset is the left edge, in source pixels, of the shown window and is bounded by
     * maxOffset. lastTouchX is the previous move's x, or 0 between gestures. sliceBitmap is first
     * assigned on a move, because the constructor keeps its first window in a local.
     */
    Activity activity;
    int sliceOffset;
    RelativeLayout touchLayer;
    Bitmap sliceBitmap, sourceBitmap;
    ImageView sliceView, mirrorView;
    int lastTouchX = 0;
    int maxOffset;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public InflatedSplitView(Activity activity, RelativeLayout touchLayer,
                             Bitmap bmSrc) {
        super(activity);
        this.activity = activity;
        this.touchLayer = touchLayer;
        this.sourceBitmap = bmSrc;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        // Inflating with a null parent drops the root element's layout attributes, which is why
        // LayoutParams are set on v by hand before it is added to touchLayer.
        v = inflater.inflate(R.layout.toinflate, null);
        // The ids decide which view holds the mirror and which holds the window. Where each one
        // sits on screen is set by the layout resource.
        mirrorView = (ImageView) v.findViewById(R.id.ivLayoutimgForToInflate);
        sliceView = (ImageView) v.findViewById(R.id.ivLayoutimg2ForToInflate);

        // For a 600 pixel wide source, maxOffset is 300 and the first window starts at 150,
        // covering columns 150 to 449. A source under 2 pixels wide makes the window width 0, and
        // createBitmap throws below.
        maxOffset = bmSrc.getWidth() / 2;

        sliceOffset = bmSrc.getWidth() / 4;

        Bitmap firstSlice = Bitmap.createBitmap(bmSrc, bmSrc.getWidth() / 4, 0,
                bmSrc.getWidth() / 2, bmSrc.getHeight(), null, false);
        // setBackground exists only from API level 16 (JELLY_BEAN), so older devices go through
        // the deprecated setBackgroundDrawable. Both branches set the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            sliceView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    firstSlice, activity));
        } else {
            sliceView.setBackground(BackgroundDrawableFactory.create(firstSlice,
                    activity));
        }
        Matrix mirrorMx = new Matrix();
        // A scale of -1 on x and 1 on y reverses the columns and leaves the rows in order.
        mirrorMx.preScale(-1, 1);

        Bitmap mirror = Bitmap.createBitmap(firstSlice, 0, 0,
                firstSlice.getWidth(), firstSlice.getHeight(), mirrorMx,
                false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mirrorView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    mirror, activity));
        } else {
            mirrorView.setBackground(BackgroundDrawableFactory.create(mirror,
                    activity));
        }

        this.touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN too, which keeps the rest of each gesture
                // coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Zero means no earlier sample since ACTION_UP or ACTION_CANCEL, so the
                        // first move only records x. A touch at exactly x 0 reads the same way.
                        if (lastTouchX != 0) {
                            // Moving the finger right gives a negative difference. lastTouchX 200
                            // and x 230 lower the offset by 30, showing source columns further
                            // left, and the clamps below keep it within 0 to maxOffset.
                            sliceOffset += (int) (lastTouchX - event.getX());

                            if (sliceOffset < 0) {
                                sliceOffset = 0;
                            }

                            if (sliceOffset > maxOffset) {
                                sliceOffset = maxOffset;
                            }
                        }
                        lastTouchX = (int) event.getX();
                        // Any exception from cutting bitmaps or building drawables is swallowed,
                        // and the backgrounds from the previous move stay in place.
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                // sliceBitmap is assigned inside the call so that the mirror step
                                // below cuts from the window this pass produced. That is why the
                                // mirror block has to stay after this one.
                                sliceView.setBackgroundDrawable(BackgroundDrawableFactory
                                        .create(sliceBitmap = Bitmap.createBitmap(
                                                sourceBitmap, sliceOffset, 0,
                                                sourceBitmap.getWidth() * 1 / 2,
                                                sourceBitmap.getHeight(), null,
                                                false), activity));
                            } else {
                                sliceView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(sliceBitmap = Bitmap
                                                                .createBitmap(
                                                                        sourceBitmap,
                                                                        sliceOffset,
                                                                        0,
                                                                        sourceBitmap
                                                                                .getWidth() * 1 / 2,
                                                                        sourceBitmap
                                                                                .getHeight(),
                                                                        null,
                                                                        false),
                                                        activity));
                            }

                            Matrix mirrorMx = new Matrix();
                            mirrorMx.preScale(-1, 1);

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mirrorView.setBackgroundDrawable(BackgroundDrawableFactory
                                        .create(Bitmap.createBitmap(sliceBitmap, 0,
                                                0, sliceBitmap.getWidth(),
                                                sliceBitmap.getHeight(),
                                                mirrorMx, false), activity));
                            } else {
                                mirrorView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(Bitmap
                                                                .createBitmap(
                                                                        sliceBitmap,
                                                                        0,
                                                                        0,
                                                                        sliceBitmap
                                                                                .getWidth(),
                                                                        sliceBitmap
                                                                                .getHeight(),
                                                                        mirrorMx,
                                                                        false),
                                                        activity));
                            }
                            mirrorView.invalidate();
                            sliceView.invalidate();
                            // Each move allocates two new bitmaps, so a collection is requested
                            // after both backgrounds are replaced.
                            System.gc();
                        } catch (Exception e) {
                        }
                        break;
                }
                return true;
            }
        });

        // WRAP_CONTENT with CENTER_IN_PARENT sizes the inflated tree by its own content and
        // centres it within touchLayer.
        RelativeLayout.LayoutParams llImageLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        llImageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(llImageLayout);
        this.touchLayer.addView(v);
    }

}
