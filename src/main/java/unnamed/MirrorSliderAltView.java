/*
 * Builds a four-column mirror preview of a source bitmap inside a RelativeLayout the caller
 * supplies, and a horizontal drag on that layout picks which quarter-width slice of the bitmap is
 * shown. The constructor sets up the shared fields in a fixed order. First buildStripLayout
 * creates the four equal columns, then the starting slice and its horizontal mirror become the
 * backgrounds of four ImageViews, and last attachTouchListener wires up the drag. The listener
 * keeps scrollOffset and lastTouchX from one event to the next and rebuilds every background from
 * sourceBitmap on each move. From left to right the columns show mirror, slice, mirror, slice, and
 * each column has a fixed foreground image stretched over it.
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
public class MirrorSliderAltView extends View{

    /**
     * These fields, including all four strips, belong to the instance its listener updates.
     */
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomRightImage;
    ImageView bottomLeftImage;
    Context appContext;
    Bitmap sourceBitmap;
    RelativeLayout touchContainer;

    /**
     * scrollOffset is the left edge, in source pixels, of the slice on screen. It starts at
     * width/4 and every update is clamped, so it always lies between 0 and maxScrollOffset.
     * lastTouchX holds the previous drag x, and 0 means there is no previous point.
     */
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchX = 0;

    /**
     * The strips sit left to right as first, second, third, fourth, so the image names do not
     * match screen position: first holds topLeftImage, second bottomLeftImage, third topRightImage
     * and fourth bottomRightImage.
     */
    LinearLayout firstStrip;
    LinearLayout thirdStrip;
    LinearLayout secondStrip;
    LinearLayout fourthStrip;
    /**
     * Holds the latest slice cut by the listener. The constructor uses a local instead, so this
     * stays null until the first move.
     */
    Bitmap slice;

    @SuppressLint("NewApi")
    public MirrorSliderAltView(Bitmap sourceBitmap, Context context, RelativeLayout container, LinearLayout.LayoutParams imageParams) {
        super(context);

        this.sourceBitmap = sourceBitmap;
        // appContext must be set before buildStripLayout, which creates every LinearLayout with
        // it.
        appContext = context;

        //create the 4-strip layout
        buildStripLayout(container);

        // A width below 4 makes width/4 zero, and createBitmap then throws
        // IllegalArgumentException in this constructor, outside any catch.
        final int sliderWidth = sourceBitmap.getWidth();
        // For width 1000 this is 500 + 250 = 750, and a 250-pixel slice starting at 750 ends
        // exactly at 1000. Both terms round down, so offset + width/4 never passes the bitmap
        // width, which keeps every createBitmap call in bounds.
        maxScrollOffset = (sliderWidth / 2) + (sliderWidth / 4);

        // Must be set before attachTouchListener, which registers the listener on this container.
        touchContainer = container;

        // The start is the second quarter, so width 1000 gives 250.
        scrollOffset = sourceBitmap.getWidth() / 4;

        //quarter-width slice at the starting offset
        Bitmap sliderSlice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()/4, sourceBitmap.getHeight(), null, false);
        //create a reflection of the slice and draw to screen
        Matrix matrix = new Matrix();
        // preScale(-1, 1) negates x, so createBitmap returns a left-right mirror of the slice at
        // the same size.
        matrix.preScale(-1, 1);
        Bitmap flippedHoriz = Bitmap.createBitmap(sliderSlice, 0, 0, sliderSlice.getWidth(), sliderSlice.getHeight(), matrix, false);

        topLeftImage = new ImageView(appContext);
        topRightImage = new ImageView(appContext);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
        // setBackgroundDrawable, and the NewApi suppression stops lint flagging the newer call.
        // Each view gets its own drawable from BackgroundDrawableFactory.create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
        } else
        {
            topLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
            topRightImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
        }

        // The columns holding the mirror get a foreground decoded from drawable flp1, decoded
        // separately for each view. FIT_XY below stretches it over the whole view so it covers the
        // same area as the background.
        Bitmap checkerboardLeft = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        Bitmap checkerboardRight = BitmapFactory.decodeResource(getResources(), R.drawable.flp1);
        topLeftImage.setImageBitmap(checkerboardLeft);
        topRightImage.setImageBitmap(checkerboardRight);

        topLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        topRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        bottomLeftImage = new ImageView(appContext);
        bottomRightImage = new ImageView(appContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
            bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(sliderSlice, appContext));
        } else
        {
            bottomLeftImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
            bottomRightImage.setBackground(BackgroundDrawableFactory.create(sliderSlice, appContext));
        }

        // The columns holding the unmirrored slice use drawable flp as their foreground.
        Bitmap checkerboardLeftBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        Bitmap checkerboardRightBottom = BitmapFactory.decodeResource(getResources(), R.drawable.flp);
        bottomLeftImage.setImageBitmap(checkerboardLeftBottom);
        bottomRightImage.setImageBitmap(checkerboardRightBottom);

        bottomLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomRightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // All four images share the one layout params object passed by the caller.
        topLeftImage.setLayoutParams(imageParams);
        bottomLeftImage.setLayoutParams(imageParams);
        topRightImage.setLayoutParams(imageParams);
        bottomRightImage.setLayoutParams(imageParams);

        // With this pairing the columns read, left to right, mirror, slice, mirror, slice.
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
     * Adds one horizontal LinearLayout that fills the container and holds four strips of weight 1
     * out of a sum of 4. Every strip asks for MATCH_PARENT width through the same params object.
     * LinearLayout still gives each one a quarter: for width W the children ask for 4W, and the
     * excess of -3W is split by weight, leaving W − 3W/4 = W/4 each. This must run before the
     * constructor adds images, because it assigns the four strip fields.
     */
    private void buildStripLayout(RelativeLayout container) {
        LinearLayout topLayout = new LinearLayout(appContext);
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.setWeightSum(4);
        topLayout.setLayoutParams(relParam);
        // White shows through wherever an image does not cover its strip.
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
        // A view keeps only one OnTouchListener, so building another slider on the same container
        // replaces this one's drag handling.
        touchContainer.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint({"NewApi", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //track horizontal drag and move the slice offset
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // The first move after a reset only records the position, and later moves
                        // apply the difference. Dragging left raises the offset: last 300 and now
                        // 280 give a shift of 20, so 250 becomes 270. The int casts drop
                        // fractional x.
                        if (lastTouchX != 0) {
                            int shift = (int) (lastTouchX - event.getX());

                            scrollOffset += shift;
                            //prevent scrolling past boundries
                            if (scrollOffset < 0){
                                scrollOffset = 0;
                            }
                            // With width 1000, an offset of 740 plus a shift of 20 gives 760,
                            // which is cut back to 750.
                            if (scrollOffset > maxScrollOffset) {
                                scrollOffset = maxScrollOffset;
                            }
                        }
                        //save the last touch location to get diff
                        lastTouchX = (int) event.getX();

                        // This block runs on every move, even when the offset is unchanged, and
                        // creates a new slice and mirror each time. If an exception is thrown
                        // here, the images keep their previous backgrounds and the event is still
                        // consumed.
                        try {
                            //quarter-width slice at the current offset
                            slice = Bitmap.createBitmap(sourceBitmap, scrollOffset, 0, sourceBitmap.getWidth()*1/4, sourceBitmap.getHeight(), null, false);
                            // As in the constructor, the bottom images take the unmirrored slice
                            // and the top images take its mirror.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                bottomLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                                bottomRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(slice, appContext));
                            } else
                            {
                                bottomLeftImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                                bottomRightImage.setBackground(BackgroundDrawableFactory.create(slice, appContext));
                            }

                            //create a reflection of the slice and draw to screen
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            Bitmap flippedHoriz = Bitmap.createBitmap(slice, 0, 0, slice.getWidth(), slice.getHeight(), matrix, false);

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                topLeftImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                topRightImage.setBackgroundDrawable(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                            } else
                            {
                                topLeftImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                                topRightImage.setBackground(BackgroundDrawableFactory.create(flippedHoriz, appContext));
                            }

                            firstStrip.invalidate();
                            secondStrip.invalidate();

                            System.gc();
                        }
                        catch (Exception e)
                        {
                        }
                        break;
                    // ACTION_UP and ACTION_CANCEL clear lastTouchX. ACTION_DOWN and all others
                    // leave it unchanged.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //reset the last touch location so that it doesnt lurch when touch is initiated again
                        lastTouchX = 0;
                        break;
                }
                // Returning true consumes every event, ACTION_DOWN included, so the container
                // keeps receiving the MOVE and UP events of the same gesture.
                return true;
            }
        });
    }
}
