/*
 * Displays one band of the source in nine identical tiles, three rows by three, and for non-square
 * sources lets vertical drags on the container move the band through the source. The constructor
 * builds the grid. It then either shows the whole square image or crops a half-height band
 * starting a quarter of the way down, and only the second path installs the touch listener.
 * scrollOffset, maxScrollOffset and lastTouchY are shared by the constructor and the listener, and
 * each move recrops and hands the one new bitmap to all nine tiles.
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

/**
 * Shows one band of the source bitmap in each of nine tiles, three rows of three, all stretched
 * with FIT_XY.
 */
public class TileGrid3x3 extends View {
    ImageView tileRow1Col1;
    ImageView tileRow1Col2;
    ImageView tileRow1Col3;
    ImageView tileRow2Col1;
    ImageView tileRow2Col2;
    ImageView tileRow2Col3;
	ImageView tileRow3Col1;
	ImageView tileRow3Col2;
	ImageView tileRow3Col3;
    Context context;
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchY = 0;
    Bitmap sourceBitmap;
    Bitmap croppedBitmap;
    RelativeLayout container;

    public TileGrid3x3(Bitmap _sourceBitmap, Context _context, int numColumns, RelativeLayout _container) {
        super(_context);
        sourceBitmap = _sourceBitmap;
        context = _context;
        buildTileLayout(_container);

        // With the band half the height tall, the top edge ranges from 0 to height/2; a
        // 900-pixel-tall source gives a max of 450 and a start of 225, showing rows 225 to 674.
        maxScrollOffset = (sourceBitmap.getHeight() / 2);
	    container = _container;
        scrollOffset = (sourceBitmap.getHeight() / 4);
	    // Square images are shown whole and cannot be dragged.
	    if (sourceBitmap.getHeight() == sourceBitmap.getWidth()) {
			// The crop here covers the full bitmap, so every tile shows the whole square image
			// stretched to its cell.
			tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() , null, false));
			tileRow2Col2.setImageBitmap(croppedBitmap);
			Matrix matrix1 = new Matrix();
			tileRow1Col2.setImageBitmap(croppedBitmap);
			tileRow1Col1.setImageBitmap(croppedBitmap);
			tileRow3Col1.setImageBitmap(croppedBitmap);
			tileRow3Col2.setImageBitmap(croppedBitmap);
			tileRow1Col3.setImageBitmap(croppedBitmap);
			tileRow2Col3.setImageBitmap(croppedBitmap);
			tileRow3Col3.setImageBitmap(croppedBitmap);

		} else {
		// The first band starts at height/4, matching scrollOffset, so the first drag continues
		// from what is already on screen.
		tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() / 4, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
		tileRow2Col2.setImageBitmap(croppedBitmap);
		Matrix matrix1 = new Matrix();
		tileRow1Col2.setImageBitmap(croppedBitmap);
		tileRow1Col1.setImageBitmap(croppedBitmap);
		tileRow3Col1.setImageBitmap(croppedBitmap);
		tileRow3Col2.setImageBitmap(croppedBitmap);
		tileRow1Col3.setImageBitmap(croppedBitmap);
		tileRow2Col3.setImageBitmap(croppedBitmap);
		tileRow3Col3.setImageBitmap(croppedBitmap);
	    // container was assigned above, which this call needs because installDragListener calls a
	    // method on it.
	    installDragListener();
		}
	    tileRow2Col1.invalidate();
	    tileRow1Col1.invalidate();
    }

	// Vertical drags move the cropped band within the source bitmap.
	public void installDragListener(){
		container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//Do nothing
					break;
					case MotionEvent.ACTION_MOVE:
						// Zero stands for no previous sample, so each gesture's first move only
						// records y instead of jumping by the gap from the last gesture.
						if (lastTouchY != 0) {
							// Moving the finger up makes lastTouchY minus y positive and raises
							// the offset; going from 500 to 460 adds 40, and the clamps hold the
							// result between 0 and maxScrollOffset.
							scrollOffset += (int) (lastTouchY - event.getY());
							if(scrollOffset < 0 ) scrollOffset = 0;
							if(scrollOffset > maxScrollOffset ) scrollOffset = maxScrollOffset;
						}
						lastTouchY = (int) event.getY();
						
						// A crop failure is caught and ignored, leaving the tiles on their last
						// bitmap while the offset and last y keep their updated values.
						try{
							tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollOffset, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
							tileRow2Col2.setImageBitmap(croppedBitmap);
							Matrix matrix1 = new Matrix();
							tileRow1Col2.setImageBitmap(croppedBitmap);
							tileRow1Col1.setImageBitmap(croppedBitmap);
							tileRow3Col1.setImageBitmap(croppedBitmap);
							tileRow3Col2.setImageBitmap(croppedBitmap);
							tileRow1Col3.setImageBitmap(croppedBitmap);
							tileRow2Col3.setImageBitmap(croppedBitmap);
						    tileRow3Col3.setImageBitmap(croppedBitmap);
							tileRow2Col1.invalidate();
							tileRow1Col1.invalidate();
							System.gc();
						} catch (Exception e) {
							//Do Nothing, just don't crash!
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// Clearing last y on up or cancel makes the next gesture start fresh.
						lastTouchY = 0;
						break;
					default:
					break;
				} 
				return(true);
			}
		});
	};


    private void buildTileLayout(RelativeLayout container) {
        LinearLayout grid = new LinearLayout(context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        grid.setOrientation(LinearLayout.VERTICAL);
	    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        grid.setWeightSum(3);
        grid.setLayoutParams(relativeParams);
        // The single params object, weight 1, is shared by all nine tiles and later by the rows,
        // so each cell gets a third of its row and each row a third of the grid height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
        tileRow1Col1 = new ImageView(context);
	    tileRow1Col1.setScaleType(ImageView.ScaleType.FIT_XY);
        tileRow1Col2 = new ImageView(context);
	    tileRow1Col2.setScaleType(ImageView.ScaleType.FIT_XY);
        tileRow1Col3 = new ImageView(context);
	    tileRow1Col3.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow2Col1 = new ImageView(context);
	    tileRow2Col1.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow2Col2 = new ImageView(context);
	    tileRow2Col2.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow3Col1 = new ImageView(context);
	    tileRow3Col1.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow3Col2 = new ImageView(context);
	    tileRow3Col2.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow2Col3 = new ImageView(context);
	    tileRow2Col3.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow3Col3 = new ImageView(context);
	    tileRow3Col3.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow1Col1.setLayoutParams(params);
        tileRow1Col2.setLayoutParams(params);
        tileRow1Col3.setLayoutParams(params);
	    tileRow2Col1.setLayoutParams(params);
	    tileRow2Col2.setLayoutParams(params);
	    tileRow3Col1.setLayoutParams(params);
	    tileRow3Col2.setLayoutParams(params);
	    tileRow3Col3.setLayoutParams(params);
	    tileRow2Col3.setLayoutParams(params);
        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setWeightSum(3);
        row1.setLayoutParams(relativeParams);
	    LinearLayout row2 = new LinearLayout(context);
	    row2.setOrientation(LinearLayout.HORIZONTAL);
	    row2.setWeightSum(3);
	    row2.setLayoutParams(relativeParams);
	    LinearLayout row3 = new LinearLayout(context);
	    row3.setOrientation(LinearLayout.HORIZONTAL);
	    row3.setWeightSum(3);
	    row3.setLayoutParams(relativeParams);
	    row1.addView(tileRow1Col1);
        row1.addView(tileRow1Col2);
        row1.addView(tileRow1Col3);
	    row2.addView(tileRow2Col1);
	    row2.addView(tileRow2Col2);
	    row2.addView(tileRow2Col3);
	    row3.addView(tileRow3Col1);
	    row3.addView(tileRow3Col2);
	    row3.addView(tileRow3Col3);
	    // These replace the RelativeLayout params given to the rows above; with weight 1 each and
	    // a grid weight sum of 3, the rows share the height evenly.
	    row1.setLayoutParams(params);
	    row2.setLayoutParams(params);
	    row3.setLayoutParams(params);
        grid.addView(row1);
	    grid.addView(row2);
	    grid.addView(row3);
        container.addView(grid);

    }
}
