/*
 * Builds a four-cell mirror strip inside a container. buildLayout adds a horizontal LinearLayout
 * split into four equal weighted cells. The constructor then fills those cells with a
 * quarter-width slice of the source taken from x = width/4. The first two cells show the slice
 * unflipped and the last two show its left-right mirror, each with a decoded drawable drawn on top
 * as the image content. setupTouchListener attaches a listener to the container that shares
 * offset, maxOffset and lastTouchX. Each horizontal move shifts offset, clamps it, re-slices the
 * source and resets all four backgrounds. buildLayout must run before the images are added,
 * because it creates the four cell layouts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jsn.xphotoeditor.R;

/**
 * Shows four quarter-width cells: two unflipped copies of one bitmap slice on the left and two
 * flipped copies on the right. Dragging horizontally slides the slice along the source.
 */
public class MirrorStripAltView extends View {
    Context context;
    ImageView topLeftImage, topRightImage, bottomLeftImage, bottomRightImage;
    Bitmap sliceBitmap;
    Bitmap sourceBitmap;
    LinearLayout firstRow, secondRow;
    /**
     * Left edge, in source pixels, of the quarter-width slice shown in every cell. It starts at
     * width/4 and is kept within 0..maxOffset.
     */
    int offset = 0;
    /**
     * Furthest start for the slice, width/2 + width/4, which keeps the slice inside the bitmap.
     * For 800 px this is 600, and 600 + 200 ends exactly at 800. For 801 px it is 400 + 200 = 600,
     * and the slice ends at 800.
     */
    int maxOffset = 0;
    RelativeLayout container;
    int lastTouchX = 0;
    /**
     * buildLayout creates the four cell layouts. The constructor fills them in the order firstRow,
     * secondRow, thirdRow, fourthRow, which is left to right.
     */
    LinearLayout thirdRow, fourthRow;

    @SuppressLint("NewApi")
    public MirrorStripAltView(Bitmap srcBMP, Context con, RelativeLayout container, LinearLayout.LayoutParams params) {
        super(con);
        sourceBitmap = srcBMP;
        context = con;

        buildLayout(container);
        maxOffset = (srcBMP.getWidth() / 2) + (srcBMP.getWidth() / 4);
        // This must be set before setupTouchListener, which attaches to this field.
        this.container = container;
        offset = srcBMP.getWidth() / 4;
        // The initial slice starts at width/4 with width width/4, matching offset's starting
        // value. For 800 px it covers x 200..400. split2 is its left-right mirror.
        Bitmap split1 = Bitmap.createBitmap(srcBMP, srcBMP.getWidth() / 4, 0, srcBMP.getWidth() / 4, srcBMP.getHeight(), null, false);
        Matrix mat = new Matrix();
        // preScale(-1, 1) mirrors along x, so createBitmap with this matrix gives a flipped copy
        // of the same size.
        mat.preScale(-1.0f, 1.0f);
        Bitmap split2 = Bitmap.createBitmap(split1, 0, 0, split1.getWidth(), split1.getHeight(), mat, false);

        topLeftImage = new ImageView(context);
        topRightImage = new ImageView(context);
        topLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        topRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Before API 16 only setBackgroundDrawable exists. Both branches give the top-left image
        // the unflipped slice and the top-right image the mirrored one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(split1, context));
            topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(split2, context));
        } else {
            topLeftImage.setBackground(BackgroundDrawableFactory.create(split1, context));
            topRightImage.setBackground(BackgroundDrawableFactory.create(split2, context));
        }
        // The flp and flp1 drawables are the image content drawn over the slice backgrounds.
        // FIT_XY stretches them to fill each image view.
        topLeftImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp));
        topRightImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp));

        bottomLeftImage = new ImageView(context);
        bottomRightImage = new ImageView(context);
        bottomLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // The bottom pair repeats the top pair's backgrounds: unflipped slice on the left
            // image, mirrored slice on the right.
            bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(split1, context));
            bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(split2, context));
        } else {
            bottomLeftImage.setBackground(BackgroundDrawableFactory.create(split1, context));
            bottomRightImage.setBackground(BackgroundDrawableFactory.create(split2, context));
        }
        bottomLeftImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1));
        bottomRightImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1));

        // All four images share the caller's LayoutParams object, so the caller decides how each
        // image is sized inside its cell.
        topLeftImage.setLayoutParams(params);
        bottomLeftImage.setLayoutParams(params);
        topRightImage.setLayoutParams(params);
        bottomRightImage.setLayoutParams(params);
        // Each cell holds one image. From left to right they show slice, slice, mirrored slice,
        // mirrored slice.
        firstRow.addView(topLeftImage);
        secondRow.addView(bottomLeftImage);
        thirdRow.addView(topRightImage);
        fourthRow.addView(bottomRightImage);
        firstRow.invalidate();
        secondRow.invalidate();

        setupTouchListener();
    }

    /**
     * Creates a horizontal LinearLayout that matches the container's size, is centred in it, and
     * has a white background behind the cells. Its weightSum is 4, so each of the four cells, with
     * weight 1, gets a quarter of the width. The cells are stored in the row fields before the
     * layout is added to the container.
     */
    private void buildLayout(RelativeLayout container) {
        LinearLayout vert = new LinearLayout(context);
        RelativeLayout.LayoutParams vertParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vert.setOrientation(LinearLayout.HORIZONTAL);
        vertParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        vert.setWeightSum(4);
        vert.setLayoutParams(vertParams);
        vert.setBackgroundColor(getResources().getColor(android.R.color.white));
        // This single LayoutParams instance, MATCH_PARENT with weight 1, is shared by all four
        // cell layouts.
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        firstRow = new LinearLayout(context);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        firstRow.setLayoutParams(linParams);

        secondRow = new LinearLayout(context);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setLayoutParams(linParams);

        thirdRow = new LinearLayout(context);
        thirdRow.setOrientation(LinearLayout.HORIZONTAL);
        thirdRow.setLayoutParams(linParams);

        fourthRow = new LinearLayout(context);
        fourthRow.setOrientation(LinearLayout.HORIZONTAL);
        fourthRow.setLayoutParams(linParams);

        vert.addView(firstRow);
        vert.addView(secondRow);
        vert.addView(thirdRow);
        vert.addView(fourthRow);
        container.addView(vert);
    }

    /**
     * setOnTouchListener replaces any listener already on the container, so after this call only
     * this instance's fields drive that container's drags.
     */
    public void setupTouchListener() {
        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // ACTION_UP or ACTION_CANCEL clears lastTouchX so the next drag does not jump. A
                // move at an x that truncates to 0 is also read as a start.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchX = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // lastTouchX of 0 means the drag has just started
                        if (lastTouchX != 0) {
                            // Moving the finger left gives a positive diff and slides the slice
                            // right. With lastTouchX 300 and x 280, offset goes from 200 to 220
                            // and the slice becomes x 220..420.
                            int diff = (int) (lastTouchX - event.getX());
                            offset += diff;
                            if (offset < 0) {
                                offset = 0;
                            }

                            // Clamping to maxOffset keeps offset + width/4 inside the bitmap, so
                            // the slice below never reaches past the right edge.
                            if (offset > maxOffset) {
                                offset = maxOffset;
                            }
                        }
                        lastTouchX = (int) event.getX();
                        // Any exception while slicing or setting backgrounds is swallowed, so a
                        // failed move leaves the previous slice shown.
                        try {
                            // sourceBitmap.getWidth() * 1 / 4 is integer width / 4, the same slice
                            // width used at construction. sliceBitmap is replaced on every move.
                            sliceBitmap = Bitmap.createBitmap(sourceBitmap, offset, 0, sourceBitmap.getWidth() * 1 / 4, sourceBitmap.getHeight(), null, false);
                            Matrix mat = new Matrix();
                            mat.preScale(-1.0f, 1.0f);
                            // rotatedBitmap is the left-right mirror of the new slice, not a
                            // rotation. It backs the two right-hand cells, and sliceBitmap backs
                            // the two left-hand cells.
                            Bitmap rotatedBitmap = Bitmap.createBitmap(sliceBitmap, 0, 0, sliceBitmap.getWidth(), sliceBitmap.getHeight(), mat, false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliceBitmap, context));
                                topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(rotatedBitmap, context));
                                bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliceBitmap, context));
                                bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(rotatedBitmap, context));
                            } else {
                                topLeftImage.setBackground(BackgroundDrawableFactory.create(sliceBitmap, context));
                                topRightImage.setBackground(BackgroundDrawableFactory.create(rotatedBitmap, context));
                                bottomLeftImage.setBackground(BackgroundDrawableFactory.create(sliceBitmap, context));
                                bottomRightImage.setBackground(BackgroundDrawableFactory.create(rotatedBitmap, context));
                            }
                            firstRow.invalidate();
                            secondRow.invalidate();
                            System.gc();
                        } catch (Exception e) {
                        }
                        break;
                }

                // Returning true consumes every event, including ACTION_DOWN, so the container
                // keeps receiving the rest of the gesture.
                return true;
            }
        });
    }
}
