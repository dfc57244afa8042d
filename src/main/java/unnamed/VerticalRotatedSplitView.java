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
 * A band half the source height on top and the same band turned by 180 degrees below it.
 * (VerticalSplitView and VerticalSplitSwapView only flip the copy upside down; HorizontalSplitView
 * turns a strip side by side.) A vertical drag slides the band; dragging up moves it toward the
 * bottom of the source, as in the other vertical views.
 */
public class VerticalRotatedSplitView extends View {
    final Bitmap sourceBitmap;
    final ImageView bandView, turnedView;
    final int maxOffset;
    int bandOffset;
    float lastTouchY;

    public VerticalRotatedSplitView(Bitmap bmSrc, Context context, int mode, RelativeLayout touchLayer) {
        super(context);
        sourceBitmap = bmSrc;
        LinearLayout content = MirrorEffectView.content(context, LinearLayout.VERTICAL);
        bandView = MirrorEffectView.tile(context);
        turnedView = MirrorEffectView.tile(context);
        bandView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        turnedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(bandView);
        content.addView(turnedView);
        touchLayer.addView(content);

        // The band is height/2 tall and starts centred: height 600 shows rows 150..449.
        maxOffset = bmSrc.getHeight() / 2;
        bandOffset = bmSrc.getHeight() / 4;
        showBand();
        touchLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bandOffset = Math.max(0, Math.min(maxOffset, bandOffset + (int) (lastTouchY - event.getY())));
                        lastTouchY = event.getY();
                        showBand();
                        break;
                }
                return true;
            }
        });
    }

    void showBand() {
        Bitmap band = Bitmap.createBitmap(sourceBitmap, 0, bandOffset, sourceBitmap.getWidth(), sourceBitmap.getHeight() / 2);
        Matrix turnMx = new Matrix();
        turnMx.postRotate(180);
        bandView.setImageBitmap(band);
        turnedView.setImageBitmap(Bitmap.createBitmap(band, 0, 0, band.getWidth(), band.getHeight(), turnMx, false));
    }
}
