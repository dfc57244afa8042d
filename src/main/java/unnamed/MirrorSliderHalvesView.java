/*
 * Places a quarter-width slice of a source bitmap into four equal columns inside a RelativeLayout
 * the caller supplies: the mirrored slice fills the left half and the unmirrored slice fills the
 * right half. The constructor first lays out the strips, then sets the starting slice at width/4
 * as the background of four ImageViews, each with a fixed foreground stretched over it, and then
 * attaches the drag handler to the container. Each horizontal move shifts scrollOffset by the
 * finger's travel, clamps it, and rebuilds all four backgrounds from sourceBitmap. The listener
 * shares scrollOffset, lastTouchX and the image fields with the constructor.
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
 * Shows a quarter-width slice of the bitmap in four strips, mirrored and unmirrored,
 * and moves the slice when the container is dragged horizontally
 */
public class MirrorSliderHalvesView extends View{

    /**
     * These fields belong to the instance, and its listener redraws its own images.
     */
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomRightImage;
    ImageView bottomLeftImage;
    Context appContext;
    Bitmap sourceBitmap;
    RelativeLayout touchContainer;

    /**
     * scrollOffset is the slice's left edge in source pixels. It starts at width/4 and is clamped
     * on every update, so it stays between 0 and maxScrollOffset. A lastTouchX of 0 marks that
     * there is no earlier point in the current drag.
     */
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchX = 0;

    /**
     * The screen order is first, second, third, fourth, which puts topLeftImage, bottomLeftImage,
     * topRightImage and bottomRightImage left to right, whatever the names suggest.
     */
    LinearLayout firstStrip;
    LinearLayout thirdStrip;
    LinearLayout fourthStrip;
    LinearLayout secondStrip;
    /**
     * Only the listener assigns this field, so it is null before the first move.
     */
    Bitmap slice;

    @SuppressLint("NewApi")
    public MirrorSliderHalvesView(Bitmap sourceBitmap, Context context, RelativeLayout container, LinearLayout.LayoutParams imageParams) {
        super(context);

        this.sourceBitmap = sourceBitmap;
        // Set before buildStripLayout, which needs it to create the LinearLayouts.
        appContext = context;

        //create the 4-strip layout
        buildStripLayout(container);

        // Widths under 4 give width/4 == 0, and the createBitmap call below then throws
        // IllegalArgumentException, which the constructor does not catch.
        final int sliderWidth = sourceBitmap.getWidth();
        // For width 800 this is 400 + 200 = 600, and a 200-pixel slice at 600 ends at 800. Both
        // parts round down, so offset + width/4 cannot exceed the width.
        maxScrollOffset = (sliderWidth / 2) + (sliderWidth / 4);

        // Needed before attachTouchListener, which puts the listener on this container.
        touchContainer = container;

        // The start is the second quarter: 200 for width 800.
        scrollOffset = sourceBitmap.getWidth() / 4;

        //quarter-width slice at the starting offset
        Bitmap sliderSlice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()/4, sourceBitmap.getHeight(), null, false);
        //create a reflection of the slice and draw to screen
        Matrix matrix = new Matrix();
        // The negative x scale makes createBitmap produce a same-sized left-right mirror of the
        // slice.
        matrix.preScale(-1, 1);
        Bitmap flippedHoriz = Bitmap.createBitmap(sliderSlice, 0, 0, sliderSlice.getWidth(), sliderSlice.getHeight(), matrix, false);

        topLeftImage = new ImageView(appContext);
        topRightImage = new ImageView(appContext);

        topLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        topRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists, so the branch picks the
        // call by device level. The "left" images get the mirror and the "right" images get the
        // slice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
        } else
        {
            topLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            topRightImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
        }

        // The top images, which sit in the first and third columns, get drawable flp as their
        // foreground. The bottom images below use flp1.
        Bitmap checkerboardLeft = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        Bitmap checkerboardRight = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        topLeftImage.setImageBitmap(checkerboardLeft);
        topRightImage.setImageBitmap(checkerboardRight);

        bottomLeftImage = new ImageView(appContext);
        bottomRightImage = new ImageView(appContext);
        // The images placed in the second and fourth columns repeat the same split, mirror on the
        // left-named image and slice on the right-named one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
        } else
        {
            bottomLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            bottomRightImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
        }

        Bitmap checkerboardLeftBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        Bitmap checkerboardRightBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        bottomLeftImage.setImageBitmap(checkerboardLeftBottom);
        bottomRightImage.setImageBitmap(checkerboardRightBottom);

        // FIT_XY stretches the foreground to the view's full bounds so it covers the background
        // exactly.
        bottomLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // One params object, passed by the caller, is shared by all four images.
        topLeftImage.setLayoutParams(imageParams);
        bottomLeftImage.setLayoutParams(imageParams);
        topRightImage.setLayoutParams(imageParams);
        bottomRightImage.setLayoutParams(imageParams);

        // With this pairing the columns read, left to right, mirror, mirror, slice, slice.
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
     * Adds a horizontal LinearLayout that fills the container, with four strips of weight 1 and a
     * weight sum of 4. All four share one MATCH_PARENT params object. For width W they ask for 4W
     * in total, and spreading the -3W excess by weight leaves W/4 each. The constructor relies on
     * this method to assign the strip fields before it adds images.
     */
    private void buildStripLayout(RelativeLayout container) {
        LinearLayout topLayout = new LinearLayout(appContext);
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.setWeightSum(4);
        topLayout.setLayoutParams(relParam);
        // Any part of a strip the images do not cover shows white.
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
        // A view holds a single OnTouchListener, so a later slider built on the same container
        // takes over its touches.
        touchContainer.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint({"NewApi", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //track horizontal drag and move the slice offset
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // When there is no earlier point, the move only records x. Otherwise
                        // moving left raises the offset: 500 to 470 gives a shift of 30, so 200
                        // becomes 230. Both x values are truncated to int.
                        if (lastTouchX != 0) {
                            int shift = (int) (lastTouchX - event.getX());

                            scrollOffset += shift;
                            //prevent scrolling past boundries
                            if (scrollOffset < 0){
                                scrollOffset = 0;
                            }
                            // With width 800, 590 + 30 = 620 is cut back to 600.
                            if (scrollOffset > maxScrollOffset) {
                                scrollOffset = maxScrollOffset;
                            }
                        }
                        //save the last touch location to get diff
                        lastTouchX = (int) event.getX();

                        // Each move builds a fresh slice and mirror, even if clamping left the
                        // offset unchanged. If an exception occurs, the old backgrounds remain and
                        // the event is still consumed.
                        try {
                            //quarter-width slice at the current offset
                            slice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()*1/4, sourceBitmap.getHeight(), null, false);
                            //create a reflection of the slice and draw to screen
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            Bitmap flippedHoriz = Bitmap.createBitmap(slice, 0, 0, slice.getWidth(), slice.getHeight(), matrix, false);

                            // All four backgrounds are replaced in the same left/right split the
                            // constructor used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                                bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                            } else
                            {
                                topLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                topRightImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                                bottomLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                bottomRightImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                            }

                            firstStrip.invalidate();
                            secondStrip.invalidate();

                            System.gc();
                        }
                        catch (Exception e)
                        {
                        }
                        break;
                    // Only ACTION_UP and ACTION_CANCEL clear lastTouchX. ACTION_DOWN and all other
                    // actions leave it unchanged.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //reset the last touch location so that it doesnt lurch when touch is initiated again
                        lastTouchX = 0;
                        break;
                }
                // Every event is consumed, ACTION_DOWN included, so the rest of the gesture keeps
                // reaching this listener.
                return true;
            }
        });
    }
}
