/*
 * Displays a band half the source height tall in six identical tiles, two rows by three, and lets
 * vertical drags on the container move the band up or down the source. The constructor creates the
 * grid of ImageViews in the container, crops the starting band, gives the same bitmap object to
 * every tile and then installs the listener. The listener and constructor share scrollOffset,
 * maxScrollOffset and lastTouchY, and each move recrops the band and reassigns it to all six
 * tiles.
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
 * Shows one horizontal band of the source bitmap, stretched into each of six tiles in two rows of
 * three.
 */
public class TileGrid2x3 extends View {
    ImageView tileRow1Col1;
    ImageView tileRow1Col2;
    ImageView tileRow1Col3;
    ImageView tileRow2Col1;
    ImageView tileRow2Col2;
    ImageView tileRow2Col3;
    Context context;
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchY = 0;
    Bitmap sourceBitmap;
    Bitmap croppedBitmap;
    RelativeLayout container;

    public TileGrid2x3(Bitmap _sourceBitmap, Context _context, int numColumns, RelativeLayout _container) {
        super(_context);
        sourceBitmap = _sourceBitmap;
        context = _context;
        buildTileLayout(_container);
        // The band is height/2 tall, so its top may range from 0 to height/2; a 600-pixel-tall
        // source gives a max of 300 and a starting top of 150, covering rows 150 to 449.
        maxScrollOffset = (sourceBitmap.getHeight() / 2);
	    // Must be set before installDragListener, which reads the container.
	    container = _container;
        scrollOffset = (sourceBitmap.getHeight() / 4);

	    // All six tiles hold the same Bitmap instance, so one crop per update serves the whole
	    // grid.
	    tileRow1Col3.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() / 4, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
		tileRow2Col1.setImageBitmap(croppedBitmap);
		Matrix matrix1 = new Matrix();
		tileRow1Col1.setImageBitmap(croppedBitmap);
		tileRow1Col2.setImageBitmap(croppedBitmap);
		tileRow2Col2.setImageBitmap(croppedBitmap);
		tileRow2Col3.setImageBitmap(croppedBitmap);
	    tileRow1Col3.invalidate();
	    tileRow1Col1.invalidate();
        installDragListener();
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
						// Zero marks no previous sample since the last up or cancel, so the first
						// move of a gesture only records its y.
						if (lastTouchY != 0) {
							// Dragging upward raises the offset and moves the band down the
							// source: lastTouchY 400 to y 370 adds 30, taking 150 to 180, and the
							// clamps keep the band inside the bitmap.
							scrollOffset += (int) (lastTouchY - event.getY());
							if(scrollOffset < 0 ) scrollOffset = 0;
							if(scrollOffset > maxScrollOffset ) scrollOffset = maxScrollOffset;
						}
						lastTouchY = (int) event.getY();
						
						// If the crop throws, the exception is swallowed and the tiles keep their
						// previous bitmap, while the offset and last y already hold their new
						// values.
						try{
							tileRow1Col3.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollOffset, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
							tileRow2Col1.setImageBitmap(croppedBitmap);
							Matrix matrix1 = new Matrix();
							tileRow1Col1.setImageBitmap(croppedBitmap);
							tileRow1Col2.setImageBitmap(croppedBitmap);
							tileRow2Col2.setImageBitmap(croppedBitmap);
							tileRow2Col3.setImageBitmap(croppedBitmap);
							tileRow1Col3.invalidate();
							tileRow1Col1.invalidate();
							System.gc();
						} catch (Exception e) {
							//Do Nothing, just don't crash!
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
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
        grid.setWeightSum(2);
        grid.setLayoutParams(relativeParams);
        // One params object with weight 1 is shared by all tiles, so editing it changes every
        // tile; each tile takes a third of its row's width.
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
	    tileRow2Col3 = new ImageView(context);
	    tileRow2Col3.setScaleType(ImageView.ScaleType.FIT_XY);
        tileRow1Col1.setLayoutParams(params);
        tileRow1Col3.setLayoutParams(params);
        tileRow1Col2.setLayoutParams(params);
	    tileRow2Col1.setLayoutParams(params);
	    tileRow2Col2.setLayoutParams(params);
	    tileRow2Col3.setLayoutParams(params);
        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setWeightSum(3);
        row1.setLayoutParams(relativeParams);
	    LinearLayout row2 = new LinearLayout(context);
	    row2.setOrientation(LinearLayout.HORIZONTAL);
	    row2.setWeightSum(3);
	    row2.setLayoutParams(relativeParams);
        row1.addView(tileRow1Col1);
        row1.addView(tileRow1Col2);
        row1.addView(tileRow1Col3);
	    row2.addView(tileRow2Col1);
	    row2.addView(tileRow2Col2);
	    row2.addView(tileRow2Col3);
        // These calls replace the RelativeLayout params set above, giving each row weight 1, so
        // the two rows split the grid height evenly within its weight sum of 2.
        row1.setLayoutParams(params);
	    row2.setLayoutParams(params);
        grid.addView(row1);
	    grid.addView(row2);
        container.addView(grid);

    }
}
