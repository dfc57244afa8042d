/*
 * Fills the given RelativeLayout with four equal columns on a white background and paints them
 * from a source bitmap. The first and third columns carry a window a quarter of the source width
 * as background, and the second and fourth carry that window flipped left to right. Each of the
 * four views also shows a decoded drawable resource as its image on top. The constructor must call
 * buildLayout first, since the columns it fills are created there, and it stores touchLayer before
 * setupTouchListener reads it. Each ACTION_MOVE shifts sliceOffset by the drag distance, clamps
 * it, and rebuilds all four backgrounds from one new window and its mirror.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jsn.xphotoeditor.R;

/**
 * Four equal columns, left to right: strip, mirrored strip, strip, mirrored strip, each with a
 * resource image drawn over it. The strip is a quarter of the source width and a horizontal drag
 * slides it.
 */
public class QuadSplitView extends View {

    /**
     * sliceOffset is the window's left edge in source pixels and maxOffset its largest value.
     * lastTouchX is the previous move's x, or 0 between gestures.
     */
    int sliceOffset = 0, maxOffset = 0, lastTouchX = 0;

    RelativeLayout touchLayer;
    Activity activity;
    Bitmap sliceBitmap, sourceBitmap;
    /**
     * The number in each view's name is not its column. firstSliceView and secondSliceView hold
     * the window and go into the first and third columns. thirdSliceView and fourthSliceView hold
     * the mirror and go into the second and fourth.
     */
    ImageView firstSliceView, secondSliceView, thirdSliceView,
            fourthSliceView;
    LinearLayout firstColumn;
    LinearLayout thirdColumn, fourthColumn;
    LinearLayout secondColumn;

    @SuppressLint("NewApi")
    public QuadSplitView(Bitmap bmSrc, Activity activity,
                         RelativeLayout touchLayer, android.widget.LinearLayout.LayoutParams imageParams) {
        super(activity);

        this.sourceBitmap = bmSrc;
        this.activity = activity;

        buildLayout(touchLayer);

        // Three quarters of the width is the largest offset that keeps a quarter-width window
        // inside the source. For 800 pixels maxOffset is 400 plus 200, which is 600, and the
        // window then covers columns 600 to 799. Flooring each quarter keeps offset plus width
        // within the source for odd widths as well.
        maxOffset = bmSrc.getWidth() / 2 + bmSrc.getWidth() / 4;
        this.touchLayer = touchLayer;
        sliceOffset = bmSrc.getWidth() / 4;

        // The first window starts a quarter in, covering columns 200 to 399 of an 800 pixel
        // source. A source under 4 pixels wide makes the window width 0, and createBitmap throws.
        Bitmap firstSlice = Bitmap.createBitmap(bmSrc, bmSrc.getWidth() / 4, 0,
                bmSrc.getWidth() * 1 / 4, bmSrc.getHeight(), null, false);
        firstSliceView = new ImageView(activity);
        secondSliceView = new ImageView(activity);
        firstSliceView.setScaleType(ImageView.ScaleType.FIT_XY);
        secondSliceView.setScaleType(ImageView.ScaleType.FIT_XY);

        // setBackground exists only from API level 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            firstSliceView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    firstSlice, activity));
            secondSliceView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    firstSlice, activity));
        } else {
            firstSliceView.setBackground(BackgroundDrawableFactory.create(
                    firstSlice, activity));
            secondSliceView.setBackground(BackgroundDrawableFactory.create(
                    firstSlice, activity));
        }
        // Each call decodes the resource again, so the two views showing flp hold separate
        // bitmaps. FIT_XY stretches the image over the whole view, on top of its background.
        firstSliceView.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.flp));
        secondSliceView.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.flp));

        Matrix mirrorMx = new Matrix();
        // A scale of -1 on x and 1 on y reverses the columns of the window and keeps its rows in
        // order.
        mirrorMx.preScale(-1, 1);
        Bitmap mirror2 = Bitmap.createBitmap(firstSlice, 0, 0,
                firstSlice.getWidth(), firstSlice.getHeight(), mirrorMx, false);
        thirdSliceView = new ImageView(activity);
        fourthSliceView = new ImageView(activity);
        thirdSliceView.setScaleType(ImageView.ScaleType.FIT_XY);
        fourthSliceView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            thirdSliceView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    mirror2, activity));
            fourthSliceView.setBackgroundDrawable(BackgroundDrawableFactory.create(
                    mirror2, activity));
        } else {
            thirdSliceView.setBackground(BackgroundDrawableFactory.create(mirror2,
                    activity));
            fourthSliceView.setBackground(BackgroundDrawableFactory.create(mirror2,
                    activity));
        }
        thirdSliceView.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.flp1));

        fourthSliceView.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.flp1));

        // All four views share the caller's imageParams instance, so its size and weight apply to
        // each view inside its own column.
        firstSliceView.setLayoutParams(imageParams);
        thirdSliceView.setLayoutParams(imageParams);
        secondSliceView.setLayoutParams(imageParams);
        fourthSliceView.setLayoutParams(imageParams);

        // This add order gives window, mirror, window, mirror from left to right.
        firstColumn.addView(firstSliceView);
        secondColumn.addView(thirdSliceView);
        thirdColumn.addView(secondSliceView);
        fourthColumn.addView(fourthSliceView);
        firstColumn.invalidate();
        secondColumn.invalidate();
        setupTouchListener();
    }

    public void setupTouchListener() {
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"NewApi", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN too, which keeps the later ACTION_MOVE
                // events of the gesture coming here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Zero means no earlier sample since ACTION_UP or ACTION_CANCEL, so the
                        // first move only records x. A touch at exactly x 0 reads the same way.
                        if (lastTouchX != 0) {
                            // A drag to the left raises the offset. With an 800 pixel source,
                            // lastTouchX 500 and x 450 move it from 200 to 250, so the window
                            // shows columns 250 to 449, up to the clamp at 600.
                            sliceOffset += (int) (lastTouchX - event.getX());

                            if (sliceOffset < 0) {
                                sliceOffset = 0;
                            }

                            if (sliceOffset > maxOffset) {
                                sliceOffset = maxOffset;
                            }
                        }
                        lastTouchX = (int) event.getX();
                        // Any exception from cutting bitmaps or building drawables is swallowed by
                        // the empty catch, and the backgrounds from the previous move stay on
                        // screen.
                        try {
                            // The window stays a quarter of the source width, which together with
                            // maxOffset keeps the cut inside the source.
                            sliceBitmap = Bitmap.createBitmap(sourceBitmap,
                                    sliceOffset, 0, sourceBitmap.getWidth() * 1
                                            / 4, sourceBitmap.getHeight(),
                                    null, false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                firstSliceView
                                        .setBackgroundDrawable(BackgroundDrawableFactory
                                                .create(sliceBitmap, activity));
                                secondSliceView
                                        .setBackgroundDrawable(BackgroundDrawableFactory
                                                .create(sliceBitmap, activity));
                            } else {
                                firstSliceView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(sliceBitmap, activity));

                                secondSliceView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(sliceBitmap, activity));

                            }

                            Matrix mirrorMx = new Matrix();
                            mirrorMx.preScale(-1, 1);
                            // The mirror is cut from the window built just above, so both column
                            // pairs show the same offset.
                            Bitmap mirror = Bitmap.createBitmap(sliceBitmap, 0,
                                    0, sliceBitmap.getWidth(),
                                    sliceBitmap.getHeight(), mirrorMx, false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                thirdSliceView
                                        .setBackgroundDrawable(BackgroundDrawableFactory
                                                .create(mirror, activity));
                                fourthSliceView
                                        .setBackgroundDrawable(BackgroundDrawableFactory
                                                .create(mirror, activity));
                            } else {
                                thirdSliceView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(mirror, activity));
                                fourthSliceView
                                        .setBackground(BackgroundDrawableFactory
                                                .create(mirror, activity));
                            }

                            firstColumn.invalidate();
                            secondColumn.invalidate();
                            // Each move allocates a window and a mirror bitmap, so a collection is
                            // requested once they are in place.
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
     * content fills touchLayer, and each column shares llImageLayout with weight 1 in a sum of 4,
     * so each column gets a quarter of the width. The columns start empty, and the constructor
     * adds one ImageView to each.
     */
    private void buildLayout(RelativeLayout touchLayer) {
        LinearLayout content = new LinearLayout(activity);
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        content.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setWeightSum(4);
        content.setLayoutParams(contentLayout);
        content.setBackgroundColor(Color.WHITE);

        android.widget.LinearLayout.LayoutParams llImageLayout = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        firstColumn = new LinearLayout(activity);
        firstColumn.setOrientation(LinearLayout.HORIZONTAL);
        firstColumn.setLayoutParams(llImageLayout);

        secondColumn = new LinearLayout(activity);
        secondColumn.setOrientation(LinearLayout.HORIZONTAL);
        secondColumn.setLayoutParams(llImageLayout);

        thirdColumn = new LinearLayout(activity);
        thirdColumn.setOrientation(LinearLayout.HORIZONTAL);
        thirdColumn.setLayoutParams(llImageLayout);

        fourthColumn = new LinearLayout(activity);
        fourthColumn.setOrientation(LinearLayout.HORIZONTAL);
        fourthColumn.setLayoutParams(llImageLayout);

        content.addView(firstColumn);
        content.addView(secondColumn);
        content.addView(thirdColumn);
        content.addView(fourthColumn);
        touchLayer.addView(content);

    }
}
