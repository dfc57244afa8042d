/*
 * Builds four equal columns in a RelativeLayout the caller supplies, each showing a quarter-width
 * slice of a source bitmap. From left to right the columns alternate unmirrored, mirrored,
 * unmirrored, mirrored. The constructor lays out the strips first, then sets the starting slice at
 * width/4 and its horizontal mirror as backgrounds with fixed foregrounds stretched over them, and
 * attaches the drag listener last. That listener keeps scrollOffset and lastTouchX between events,
 * and on each move it clamps the new offset and rebuilds all four backgrounds from sourceBitmap.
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
 * The View itself only holds the state here. getResources() comes from the context passed to
 * super, and the visible content is the LinearLayout that buildStripLayout adds to the container.
 */
public class MirrorSliderReverseView extends View {

    /**
     * These fields belong to the instance, and its listener draws into its own images.
     */
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomRightImage;
    ImageView bottomLeftImage;
    Context appContext;
    Bitmap sourceBitmap;
    RelativeLayout touchContainer;

    /**
     * scrollOffset is the left edge of the current slice in source pixels, from 0 to
     * maxScrollOffset. It begins at width/4 and is clamped on each move. lastTouchX set to 0 means
     * the drag has no earlier point.
     */
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchX = 0;

    /**
     * From left to right the strips are first, second, third, fourth, holding topLeftImage,
     * bottomLeftImage, topRightImage and bottomRightImage.
     */
    LinearLayout firstStrip;
    LinearLayout thirdStrip;
    LinearLayout fourthStrip;
    LinearLayout secondStrip;
    /**
     * Set only by the listener, so it stays null until the first move.
     */
    Bitmap slice;

    @SuppressLint("NewApi")
    public MirrorSliderReverseView(Bitmap sourceBitmap, Context context, RelativeLayout container, LinearLayout.LayoutParams imageParams) {
        super(context);

        this.sourceBitmap = sourceBitmap;
        // buildStripLayout creates its layouts with appContext, so this assignment must come
        // first.
        appContext = context;

        buildStripLayout(container);

        // A width under 4 makes the slice width 0, and the createBitmap below then throws
        // IllegalArgumentException, uncaught in the constructor.
        final int sliderWidth = sourceBitmap.getWidth();
        // For width 1200 this is 600 + 300 = 900, and a 300-pixel slice at 900 ends at 1200.
        // Because each term rounds down, offset + width/4 stays within the width.
        maxScrollOffset = (sliderWidth / 2) + (sliderWidth / 4);

        // attachTouchListener registers on this field, so it must be set before that call.
        touchContainer = container;

        // Begins at the second quarter: 300 for width 1200.
        scrollOffset = sourceBitmap.getWidth() / 4;

        //quarter-width slice at the starting offset
        Bitmap sliderSlice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()/4, sourceBitmap.getHeight(), null, false);

        topLeftImage = new ImageView(appContext);
        topRightImage = new ImageView(appContext);
        // setBackground needs API 16 (JELLY_BEAN), so older devices use setBackgroundDrawable. The
        // top images, in columns one and three, get the unmirrored slice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
            topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
        } else
        {
            topLeftImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
            topRightImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
        }

        // Columns one and three use drawable flp1 as a foreground, and columns two and four use
        // flp. FIT_XY stretches each over its whole view.
        Bitmap checkerboardLeft = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        Bitmap checkerboardRight = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        topLeftImage.setImageBitmap(checkerboardLeft);
        topRightImage.setImageBitmap(checkerboardRight);

        topLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        topRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        //create a reflection of the slice and draw to screen
        Matrix matrix = new Matrix();
        // Scaling x by -1 makes createBitmap return the slice mirrored left to right, at the same
        // size.
        matrix.preScale(-1, 1);
        Bitmap flippedHoriz = Bitmap.createBitmap(sliderSlice, 0, 0, sliderSlice.getWidth(), sliderSlice.getHeight(), matrix, false);

        bottomLeftImage = new ImageView(appContext);
        bottomRightImage = new ImageView(appContext);
        // The bottom images, in columns two and four, take the mirror.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
        } else
        {
            bottomLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            bottomRightImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
        }

        Bitmap checkerboardLeftBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        Bitmap checkerboardRightBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        bottomLeftImage.setImageBitmap(checkerboardLeftBottom);
        bottomRightImage.setImageBitmap(checkerboardRightBottom);

        bottomLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // All four images share the params object the caller passed in.
        topLeftImage.setLayoutParams(imageParams);
        bottomLeftImage.setLayoutParams(imageParams);
        topRightImage.setLayoutParams(imageParams);
        bottomRightImage.setLayoutParams(imageParams);

        // With this pairing the columns read, left to right, slice, mirror, slice, mirror.
        firstStrip.addView(topLeftImage);
        secondStrip.addView(bottomLeftImage);
        thirdStrip.addView(topRightImage);
        fourthStrip.addView(bottomRightImage);

        firstStrip.invalidate();
        secondStrip.invalidate();

        //Monitors the touch events and maps them to the slice offset
        attachTouchListener();
    }

    /**
     * Adds a full-size horizontal LinearLayout holding four strips of weight 1 out of a sum of 4.
     * They share one MATCH_PARENT params object. For width W the -3W excess split by weight leaves
     * W/4 per strip. Must run before the constructor adds images, because it creates the strip
     * fields.
     */
    private void buildStripLayout(RelativeLayout container) {
        LinearLayout topLayout = new LinearLayout(appContext);
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.setWeightSum(4);
        topLayout.setLayoutParams(relParam);
        // White shows through wherever the images leave a strip uncovered.
        topLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        firstStrip = new LinearLayout(appContext);
        firstStrip.setOrientation(LinearLayout.HORIZONTAL);
        firstStrip.setLayoutParams(linParams);

        secondStrip = new LinearLayout(appContext);
        secondStrip.setOrientation(LinearLayout.HORIZONTAL);
        secondStrip.setLayoutParams(linParams);

        thirdStrip = new LinearLayout(appContext);
        thirdStrip.setOrientation(LinearLayout.HORIZONTAL);
        thirdStrip.setLayoutParams(linParams);

        fourthStrip = new LinearLayout(appContext);
        fourthStrip.setOrientation(LinearLayout.HORIZONTAL);
        fourthStrip.setLayoutParams(linParams);

        topLayout.addView(firstStrip);
        topLayout.addView(secondStrip);
        topLayout.addView(thirdStrip);
        topLayout.addView(fourthStrip);

        container.addView(topLayout);
    }

    /**
     * Monitors touches on the container and scrolls the slice on touch move
     * Calculates offset, clamps it and redraws the strips
     */
    public void attachTouchListener()
    {
        // Only one OnTouchListener is kept per view, so another slider on the same container would
        // replace this handler.
        touchContainer.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint({"NewApi", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //track horizontal drag and move the slice offset
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // The first move of a drag just stores x, and later moves apply the
                        // change. Moving left 25 pixels (400 to 375) raises the offset from 300 to
                        // 325. The casts drop the fractional part of x.
                        if (lastTouchX != 0) {
                            int shift = (int) (lastTouchX - event.getX());

                            scrollOffset += shift;
                            //prevent scrolling past boundries
                            if (scrollOffset < 0){
                                scrollOffset = 0;
                            }
                            // With width 1200, 890 + 25 = 915 is clamped to 900.
                            if (scrollOffset > maxScrollOffset) {
                                scrollOffset = maxScrollOffset;
                            }
                        }
                        //save the last touch location to get diff
                        lastTouchX = (int) event.getX();

                        // The slice and mirror are rebuilt on every move, even when the offset is
                        // unchanged. If an exception is thrown inside, the previous backgrounds
                        // remain and the event is still consumed.
                        try {
                            //quarter-width slice at the current offset
                            slice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()*1/4, sourceBitmap.getHeight(), null, false);

                            // The top images get the unmirrored slice, in the same layout as the
                            // constructor.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                                topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                            } else
                            {
                                topLeftImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                                topRightImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                            }

                            //create a reflection of the slice and draw to screen
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            Bitmap flippedHoriz = Bitmap.createBitmap(slice, 0, 0, slice.getWidth(), slice.getHeight(), matrix, false);

                            // The bottom images get the mirror.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                            } else
                            {
                                bottomLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                bottomRightImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                            }

                            firstStrip.invalidate();
                            secondStrip.invalidate();

                            System.gc();
                        }
                        catch (Exception e)
                        {
                        }
                        break;
                    // lastTouchX is cleared only on ACTION_UP and ACTION_CANCEL. ACTION_DOWN and
                    // all other actions leave it as it is.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //reset the last touch location so that it doesnt lurch when touch is initiated again
                        lastTouchX = 0;
                        break;
                }
                // Returning true consumes every event, ACTION_DOWN included, so the container
                // keeps getting the moves and the final UP of the gesture.
                return true;
            }
        });
    }
}
