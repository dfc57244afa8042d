/*
 * Builds a side-by-side mirror preview. The constructor inflates a two-image layout, crops the
 * centre half of the source bitmap into one image and a horizontally flipped copy of that crop
 * into the other, then adds the layout centred in the given container. A touch listener on the
 * container shares splitOffset, lastTouchX and halfWidth with the constructor. Each horizontal
 * move shifts splitOffset, clamps it, and re-crops the source at the new offset for both images.
 * The constructor adds only the inflated layout to the container, not this view.
 */
package unnamed;

import android.annotation.SuppressLint;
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
 * Shows the centre half of a bitmap beside a horizontally flipped copy of it. Dragging across the
 * container slides that half-width window along the source.
 */
public class MirrorSliderView extends View {
    Bitmap sourceBitmap;
    int lastTouchX = 0;
    ImageView originalImage, mirroredImage;
    Activity activity;
    Bitmap halfBitmap;
    /**
     * Left edge, in source pixels, of the half-width window shown in both images. It is kept
     * within 0..halfWidth so the window never runs past the right edge. For an 800-px source it
     * starts at 200 and ranges over 0..400.
     */
    int splitOffset;
    RelativeLayout container;
    int halfWidth;

    @SuppressLint("NewApi")
    public MirrorSliderView(Activity parentActivity, RelativeLayout container, Bitmap srcBMP) {
        super(parentActivity);
        activity = parentActivity;
        this.container = container;
        this.sourceBitmap = srcBMP;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View myLayout = inflater.inflate(R.layout.toinflate2, null);

        mirroredImage = (ImageView) myLayout.findViewById(R.id.ivLayoutimgForToinflate2);
        originalImage = (ImageView) myLayout.findViewById(R.id.ivLayoutimg2ForToInflate2);

        // halfWidth is both the window width and the largest allowed splitOffset. Offset plus
        // width then ends at or before the bitmap's right edge. For an odd width such as 801, this
        // gives 400 + 400 = 800.
        halfWidth = srcBMP.getWidth() / 2;
        splitOffset = srcBMP.getWidth() / 4;

        // The first crop starts at splitOffset's initial value. For an 800-px source it covers x
        // 200..600, width 400. The mirrored image is made from this crop rather than from the
        // source.
        Bitmap cropped = Bitmap.createBitmap(srcBMP, srcBMP.getWidth() / 4, 0, srcBMP.getWidth() / 2, srcBMP.getHeight(), null, false);
        // Before API 16 only setBackgroundDrawable exists, so both branches set the same two
        // drawables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            originalImage.setBackgroundDrawable(BackgroundDrawableFactory.create(cropped, activity));

            Matrix mat = new Matrix();
            // preScale(-1, 1) mirrors along x, so createBitmap with this matrix gives a left-right
            // flipped copy of the same size.
            mat.preScale(-1.0f, 1.0f);
            mirroredImage.setBackgroundDrawable(BackgroundDrawableFactory.create(Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), mat, false), activity));
        } else {
            originalImage.setBackground(BackgroundDrawableFactory.create(cropped, activity));

            Matrix mat = new Matrix();
            mat.preScale(-1.0f, 1.0f);
            mirroredImage.setBackground(BackgroundDrawableFactory.create(Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), mat, false), activity));
        }

        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastTouchX = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // lastTouchX of 0 means the drag has just started
                        if (lastTouchX != 0) {
                            // Moving the finger left gives a positive diff and slides the window
                            // right in the source. With lastTouchX 300 and x 270, splitOffset goes
                            // from 200 to 230 and the crop becomes x 230..630.
                            int diff = (int) (lastTouchX - event.getX());
                            splitOffset += diff;
                            if (splitOffset < 0) {
                                splitOffset = 0;
                            }

                            if (splitOffset > halfWidth) {
                                splitOffset = halfWidth;
                            }
                        }
                        lastTouchX = (int) event.getX();
                        // Any exception while re-cropping or setting backgrounds is swallowed, so
                        // the previous images stay shown.
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                // sourceBitmap.getWidth() * 1 / 2 is integer width / 2, the same
                                // as halfWidth. halfBitmap is replaced on every move and then
                                // flipped for the other image.
                                originalImage.setBackgroundDrawable(BackgroundDrawableFactory.create(halfBitmap = Bitmap.createBitmap(sourceBitmap, splitOffset, 0, sourceBitmap.getWidth() * 1 / 2, sourceBitmap.getHeight(), null, false), activity));

                                Matrix mat = new Matrix();
                                mat.preScale(-1.0f, 1.0f);
                                mirroredImage.setBackgroundDrawable(BackgroundDrawableFactory.create(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), mat, false), activity));
                            } else {
                                originalImage.setBackground(BackgroundDrawableFactory.create(halfBitmap = Bitmap.createBitmap(sourceBitmap, splitOffset, 0, sourceBitmap.getWidth() * 1 / 2, sourceBitmap.getHeight(), null, false), activity));

                                Matrix mat = new Matrix();
                                mat.preScale(-1.0f, 1.0f);
                                mirroredImage.setBackground(BackgroundDrawableFactory.create(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), mat, false), activity));
                            }

                            mirroredImage.invalidate();
                            originalImage.invalidate();
                            System.gc();
                        } catch (Exception e) {
                        }
                }
                // Returning true consumes every event, including ACTION_DOWN. The container
                // therefore keeps receiving the move and up events of the gesture.
                return true;
            }
        });

        // The inflated layout wraps its content and is centred in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        myLayout.setLayoutParams(params);
        container.addView(myLayout);
    }
}
