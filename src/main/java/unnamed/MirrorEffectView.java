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
 * The first mirror: a strip half the source width on the left and its left-right mirror on the
 * right, so the two meet at the strip's right edge. (MirroredHalfView puts the mirror on the left,
 * HorizontalSplitView turns the right copy by 180 degrees.) A horizontal drag slides the strip;
 * dragging left moves it toward the right of the source, as in the other mirror views.
 */
public class MirrorEffectView extends View {
    final Bitmap sourceBitmap;
    final ImageView sliceView, mirrorView;
    final int maxOffset;
    int sliceOffset;
    float lastTouchX;

    public MirrorEffectView(Bitmap bmSrc, Context context, int mode, RelativeLayout touchLayer) {
        super(context);
        sourceBitmap = bmSrc;
        LinearLayout content = content(context, LinearLayout.HORIZONTAL);
        sliceView = tile(context);
        mirrorView = tile(context);
        content.addView(sliceView);
        content.addView(mirrorView);
        touchLayer.addView(content);

        // The strip is width/2 wide and starts centred: width 800 shows columns 200..599.
        maxOffset = bmSrc.getWidth() / 2;
        sliceOffset = bmSrc.getWidth() / 4;
        showSlice();
        touchLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        sliceOffset = Math.max(0, Math.min(maxOffset, sliceOffset + (int) (lastTouchX - event.getX())));
                        lastTouchX = event.getX();
                        showSlice();
                        break;
                }
                return true;
            }
        });
    }

    /** The views' container: fills the touch layer, centred in it. */
    static LinearLayout content(Context context, int orientation) {
        LinearLayout content = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(contentLayout);
        content.setOrientation(orientation);
        return content;
    }

    static ImageView tile(Context context) {
        ImageView tile = new ImageView(context);
        tile.setScaleType(ImageView.ScaleType.FIT_XY);
        tile.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tile;
    }

    void showSlice() {
        Bitmap slice = Bitmap.createBitmap(sourceBitmap, sliceOffset, 0, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight());
        Matrix mirrorMx = new Matrix();
        mirrorMx.preScale(-1, 1);
        sliceView.setImageBitmap(slice);
        mirrorView.setImageBitmap(Bitmap.createBitmap(slice, 0, 0, slice.getWidth(), slice.getHeight(), mirrorMx, false));
    }
}
