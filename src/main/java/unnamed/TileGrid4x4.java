/*
 * Displays one band of the source bitmap in sixteen identical tiles, four rows by four, and for
 * non-square sources lets vertical drags on the container scroll the band through the source. The
 * constructor first builds the grid. It then either shows the entire square image or crops a
 * half-height band a quarter of the way down, and installs the touch listener only in the band
 * case. The constructor and listener share scrollOffset, maxScrollOffset and lastTouchY; each move
 * recrops once and gives that one bitmap to every tile, so all sixteen match.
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
 * Shows one band of the source bitmap in each of sixteen tiles, four rows of four, stretched with
 * FIT_XY.
 */
public class TileGrid4x4 extends View {
    ImageView tileRow1Col1;
    ImageView tileRow1Col2;
    ImageView tileRow1Col3;
    ImageView tileRow1Col4;
    ImageView tileRow2Col1;
    ImageView tileRow2Col2;
    ImageView tileRow2Col3;
    ImageView tileRow2Col4;
	ImageView tileRow3Col1;
	ImageView tileRow3Col2;
	ImageView tileRow3Col3;
	ImageView tileRow3Col4;
	ImageView tileRow4Col1;
	ImageView tileRow4Col2;
	ImageView tileRow4Col3;
	ImageView tileRow4Col4;
    Context context;
    int scrollOffset = 0;
    int maxScrollOffset = 0;
    int lastTouchY = 0;
    Bitmap sourceBitmap;
    Bitmap croppedBitmap;
    RelativeLayout container;

    public TileGrid4x4(Bitmap _sourceBitmap, Context _context, int numColumns, RelativeLayout _container) {
        super(_context);
        sourceBitmap = _sourceBitmap;
        context = _context;
        // This must run first, because it creates all sixteen ImageViews that the image
        // assignments below use.
        buildTileLayout(_container);

        // The band is height/2 tall, so its top may lie between 0 and height/2; a 1000-pixel-tall
        // source gives a max of 500 and a start of 250, showing rows 250 to 749.
        maxScrollOffset = (sourceBitmap.getHeight() / 2);
	    container = _container;
        scrollOffset = (sourceBitmap.getHeight() / 4);
	    // Square images are shown whole and cannot be dragged.
	    if (sourceBitmap.getHeight() == sourceBitmap.getWidth()) {
			// Cropping at 0,0 with the full width and height yields the whole image, which FIT_XY
			// then stretches into each cell.
			tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() , null, false));
			tileRow2Col2.setImageBitmap(croppedBitmap);
			Matrix matrix1 = new Matrix();
			tileRow1Col1.setImageBitmap(croppedBitmap);
			tileRow1Col2.setImageBitmap(croppedBitmap);
			tileRow3Col1.setImageBitmap(croppedBitmap);
			tileRow3Col2.setImageBitmap(croppedBitmap);
			tileRow1Col3.setImageBitmap(croppedBitmap);
			tileRow2Col3.setImageBitmap(croppedBitmap);
			tileRow3Col3.setImageBitmap(croppedBitmap);
			tileRow1Col4.setImageBitmap(croppedBitmap);
			tileRow2Col4.setImageBitmap(croppedBitmap);
			tileRow3Col4.setImageBitmap(croppedBitmap);
			tileRow4Col1.setImageBitmap(croppedBitmap);
			tileRow4Col2.setImageBitmap(croppedBitmap);
			tileRow4Col3.setImageBitmap(croppedBitmap);
			tileRow4Col4.setImageBitmap(croppedBitmap);

		} else {
		// The starting band begins at height/4, the same value stored in scrollOffset, so the
		// first drag moves on from the band already shown.
		tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() / 4, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
		tileRow2Col2.setImageBitmap(croppedBitmap);
		Matrix matrix1 = new Matrix();
		tileRow1Col1.setImageBitmap(croppedBitmap);
		tileRow1Col2.setImageBitmap(croppedBitmap);
		tileRow3Col1.setImageBitmap(croppedBitmap);
		tileRow3Col2.setImageBitmap(croppedBitmap);
		tileRow1Col3.setImageBitmap(croppedBitmap);
		tileRow2Col3.setImageBitmap(croppedBitmap);
		tileRow3Col3.setImageBitmap(croppedBitmap);
		tileRow1Col4.setImageBitmap(croppedBitmap);
		tileRow2Col4.setImageBitmap(croppedBitmap);
		tileRow3Col4.setImageBitmap(croppedBitmap);
		tileRow4Col1.setImageBitmap(croppedBitmap);
		tileRow4Col2.setImageBitmap(croppedBitmap);
		tileRow4Col3.setImageBitmap(croppedBitmap);
		tileRow4Col4.setImageBitmap(croppedBitmap);
	    // container was assigned above, which matters because installDragListener calls a method
	    // on it.
	    installDragListener();
		}
	    tileRow2Col1.invalidate();
	    tileRow1Col1.invalidate();
    }

	// Vertical drags move the cropped band within the source bitmap.
	public void installDragListener(){
		// The listener is attached to the container, not this view; returning true for every
		// action keeps the rest of each gesture's events coming to it.
		container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//Do nothing
					break;
					case MotionEvent.ACTION_MOVE:
						// A zero last y means no sample yet in this gesture, so the first move
						// only records y; a sample at exactly y 0 is treated the same way.
						if (lastTouchY != 0) {
							// The offset grows when the finger moves up: going from lastTouchY 600
							// to y 550 adds 50, and the clamps then hold it in 0..maxScrollOffset
							// so the band stays inside the bitmap.
							scrollOffset += (int) (lastTouchY - event.getY());
							if(scrollOffset < 0 ) scrollOffset = 0;
							if(scrollOffset > maxScrollOffset ) scrollOffset = maxScrollOffset;
						}
						lastTouchY = (int) event.getY();
						
						try{
							// With the offset at most height/2 and a band height of height/2, the
							// band ends no lower than the source bottom; for height 1000, offset
							// 500 covers rows 500 to 999.
							tileRow2Col1.setImageBitmap(croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollOffset, (sourceBitmap.getWidth() * 1), sourceBitmap.getHeight() / 2, null, false));
							tileRow2Col2.setImageBitmap(croppedBitmap);
							Matrix matrix1 = new Matrix();
							tileRow1Col1.setImageBitmap(croppedBitmap);
							tileRow1Col2.setImageBitmap(croppedBitmap);
							tileRow3Col1.setImageBitmap(croppedBitmap);
							tileRow3Col2.setImageBitmap(croppedBitmap);
							tileRow1Col3.setImageBitmap(croppedBitmap);
							tileRow2Col3.setImageBitmap(croppedBitmap);
							tileRow3Col3.setImageBitmap(croppedBitmap);
							tileRow1Col4.setImageBitmap(croppedBitmap);
							tileRow2Col4.setImageBitmap(croppedBitmap);
							tileRow3Col4.setImageBitmap(croppedBitmap);
							tileRow4Col1.setImageBitmap(croppedBitmap);
							tileRow4Col2.setImageBitmap(croppedBitmap);
							tileRow4Col3.setImageBitmap(croppedBitmap);
							tileRow4Col4.setImageBitmap(croppedBitmap);

							tileRow2Col1.invalidate();
							tileRow1Col1.invalidate();
							// Each move allocates a new cropped bitmap, and a collection is
							// requested right after the tiles are updated.
							System.gc();
						} catch (Exception e) {
							//Do Nothing, just don't crash!
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// Clearing last y on up or cancel stops the next gesture from jumping by
						// the gap between the two touches.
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
        grid.setWeightSum(4);
        grid.setLayoutParams(relativeParams);
        // One params instance with weight 1 is shared by every tile, so changing it affects all
        // sixteen; with a row weight sum of 4, each tile gets a quarter of the row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
        tileRow1Col1 = new ImageView(context);
	    tileRow1Col1.setScaleType(ImageView.ScaleType.FIT_XY);
        tileRow1Col2 = new ImageView(context);
	    tileRow1Col2.setScaleType(ImageView.ScaleType.FIT_XY);
        tileRow1Col3 = new ImageView(context);
	    tileRow1Col4 = new ImageView(context);
	    tileRow1Col4.setScaleType(ImageView.ScaleType.FIT_XY);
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
	    tileRow2Col4 = new ImageView(context);
	    tileRow2Col4.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow3Col4 = new ImageView(context);
	    tileRow3Col4.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow4Col2 = new ImageView(context);
	    tileRow4Col2.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow4Col3 = new ImageView(context);
	    tileRow4Col3.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow4Col1 = new ImageView(context);
	    tileRow4Col1.setScaleType(ImageView.ScaleType.FIT_XY);
	    tileRow4Col4 = new ImageView(context);
	    tileRow4Col4.setScaleType(ImageView.ScaleType.FIT_XY);


	    tileRow1Col1.setLayoutParams(params);
        tileRow1Col2.setLayoutParams(params);
        tileRow1Col4.setLayoutParams(params);
        tileRow1Col3.setLayoutParams(params);
	    tileRow3Col1.setLayoutParams(params);
	    tileRow4Col2.setLayoutParams(params);
	    tileRow4Col3.setLayoutParams(params);
	    tileRow4Col4.setLayoutParams(params);
	    tileRow2Col3.setLayoutParams(params);
	    tileRow4Col1.setLayoutParams(params);
	    tileRow3Col3.setLayoutParams(params);
	    tileRow2Col2.setLayoutParams(params);
	    tileRow2Col4.setLayoutParams(params);
	    tileRow3Col4.setLayoutParams(params);
	    tileRow2Col1.setLayoutParams(params);
	    tileRow3Col2.setLayoutParams(params);
	    // Each row is a horizontal LinearLayout; the RelativeLayout params given here are replaced
	    // further down by the weighted params.
	    LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setWeightSum(4);
        row1.setLayoutParams(relativeParams);
	    LinearLayout row2 = new LinearLayout(context);
	    row2.setOrientation(LinearLayout.HORIZONTAL);
	    row2.setWeightSum(4);
	    row2.setLayoutParams(relativeParams);
	    LinearLayout row3 = new LinearLayout(context);
	    row3.setOrientation(LinearLayout.HORIZONTAL);
	    row3.setWeightSum(4);
	    row3.setLayoutParams(relativeParams);
	    LinearLayout row4 = new LinearLayout(context);
	    row4.setOrientation(LinearLayout.HORIZONTAL);
	    row4.setWeightSum(4);
	    row4.setLayoutParams(relativeParams);
	    row1.addView(tileRow1Col1);
        row1.addView(tileRow1Col2);
        row1.addView(tileRow1Col3);
        row1.addView(tileRow1Col4);
	    row2.addView(tileRow2Col1);
	    row2.addView(tileRow2Col2);
	    row2.addView(tileRow2Col3);
	    row2.addView(tileRow2Col4);
	    row3.addView(tileRow3Col1);
	    row3.addView(tileRow3Col2);
	    row3.addView(tileRow3Col3);
	    row3.addView(tileRow3Col4);
	    row4.addView(tileRow4Col1);
	    row4.addView(tileRow4Col2);
	    row4.addView(tileRow4Col3);
		row4.addView(tileRow4Col4);
		// Weight 1 per row against the grid's weight sum of 4 gives each row a quarter of the grid
		// height.
		row1.setLayoutParams(params);
	    row2.setLayoutParams(params);
	    row3.setLayoutParams(params);
	    row4.setLayoutParams(params);
		grid.addView(row1);
	    grid.addView(row2);
	    grid.addView(row3);
	    grid.addView(row4);
	    // The grid fills the container and is centred in it, as set by relativeParams on the grid
	    // above.
	    container.addView(grid);

    }
}
