/*
 * Shows the middle half of a bitmap twice side by side, the left copy flipped horizontally, and
 * lets horizontal drags on the host container slide which half is shown. The constructor builds
 * the two-tile row inside the container, crops the starting half, derives its mirror and then
 * installs the touch listener. scrollOffset, maxScrollOffset and lastTouchX are shared by the
 * constructor and the listener, and each drag step recrops the source and regenerates both tiles.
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

public class MirroredHalfView extends View {
    ImageView originalTile;
    ImageView mirroredTile;
    Context context;
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchX = 0;
    Bitmap sourceBitmap;
    Bitmap croppedBitmap;
    RelativeLayout container;

    public MirroredHalfView(Bitmap _sourceBitmap, Context _context, int _numColumns, RelativeLayout _container) {
        super(_context);
        context = _context;
        sourceBitmap = _sourceBitmap;
	    container = _container;
        buildTileLayout(_container);

        // The crop is half the source width, so its left edge may range from 0 to width/2; a width
        // of 800 gives a max of 400 and a start of 200, showing columns 200 to 599.
        maxScrollOffset = (sourceBitmap.getWidth() / 2);
        scrollOffset = (sourceBitmap.getWidth() / 4);
	    originalTile.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, (sourceBitmap.getWidth() / 4), 0, (sourceBitmap.getWidth() * 1 / 2), sourceBitmap.getHeight(), null, false));
	    // Horizontal flip for the left-hand tile.
	    Matrix matrix1 = new Matrix();
	    matrix1.preScale(-1,1);
	    // The mirror is built from the crop, not the source, so both tiles show the same columns.
	    mirroredTile.setImageBitmap(Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix1, false));
	    mirroredTile.invalidate();
	    originalTile.invalidate();
		installDragListener();
    }

	// Horizontal drags move the cropped half within the source bitmap.
	public void installDragListener(){
		// The listener sits on the container, not this view, and returning true for every action
		// keeps the rest of each gesture coming to it.
		container.setOnTouchListener(new OnTouchListener() {
		@Override
		public boolean onTouch (View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//Do nothing
				break;
				case MotionEvent.ACTION_MOVE:
					// Zero means no sample since the last up or cancel, so the first move only
					// records x; a move at exactly x 0 is treated the same way.
					if (lastTouchX != 0) {
						// Moving the finger left raises the offset: from lastTouchX 300 to x 250
						// adds 50, and the clamps keep offset plus half width inside the bitmap.
						scrollOffset += (int) (lastTouchX - event.getX());
						if(scrollOffset < 0 ) scrollOffset = 0;
						if(scrollOffset > maxScrollOffset ) scrollOffset = maxScrollOffset;
					}
					lastTouchX = (int) event.getX();
					try{
                        originalTile.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap,scrollOffset, 0, (sourceBitmap.getWidth() * 1/2), sourceBitmap.getHeight(), null, false));
                        Matrix matrix1 = new Matrix();
                        matrix1.preScale(-1,1);
                        mirroredTile.setImageBitmap(Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix1, false));
                        mirroredTile.invalidate();
                        originalTile.invalidate();
						System.gc();
					} catch (Exception e) {
						//Do Nothing, just don't crash!
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					lastTouchX = 0;
					break;
				default:
				break;
			}return(true);
			}
		});
	};


    private void buildTileLayout(RelativeLayout container) {
        LinearLayout grid = new LinearLayout(context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        grid.setOrientation(LinearLayout.HORIZONTAL);
	    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        grid.setWeightSum(2);
        grid.setLayoutParams(relativeParams);
        originalTile = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
	    originalTile.setScaleType(ImageView.ScaleType.FIT_XY);
	    mirroredTile = new ImageView(context);
	    mirroredTile.setScaleType(ImageView.ScaleType.FIT_XY);
	    originalTile.setLayoutParams(params);
	    mirroredTile.setLayoutParams(params);
        // Child order sets position, so the mirrored tile sits on the left; equal weights of 1 in
        // a sum of 2 split the width evenly.
        grid.addView(mirroredTile);
        grid.addView(originalTile);
        container.addView(grid);

    }
}
