/*
 * Lays out a 2x2 grid of ImageViews inside the given container and fills all four with the same
 * full-width strip of the source bitmap, half its height, starting a quarter of the way down. The
 * constructor builds the grid, cuts the first strip and, unless the bitmap is square, attaches a
 * touch listener to the container. Each vertical drag then moves scrollOffset, cuts a new strip
 * from sourceBitmap and sets it on every cell. The constructor and the listener share
 * sourceBitmap, scrollOffset, maxOffset and the four views.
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
 * Same scrolling strip as SplitBitmapView, shown in a 2x2 grid of four ImageViews that all hold
 * the same bitmap.
 */
public class QuadBitmapView extends View {
	Bitmap sourceBitmap;
	ImageView topLeftView, topRightView, bottomLeftView, bottomRightView;
	Bitmap currentBitmap;
	Context context;
	/**
	 * Top row of the visible strip, in source pixels, kept between 0 and maxOffset so the strip
	 * never runs past the last row.
	 */
	int scrollOffset = 0;
	int maxOffset = 0;
	/**
	 * Y of the previous move in whole pixels, where 0 means there is none; a position that
	 * truncates to 0 is treated the same way.
	 */
	int lastTouchY = 0;
	public QuadBitmapView(Bitmap bitmap, Context context, int scaleCenterY, RelativeLayout container) {
		super(context);
		
		sourceBitmap = bitmap;
		
		this.context = context;

		// Must run before any bitmap is set, because it creates the four ImageViews used below.
		buildLayout(container);
		
		// With height 800 this is 400, and a 400-row strip starting at row 400 ends at row 799,
		// the last one.
		maxOffset = bitmap.getHeight()/2;
		
		this.container = container;
		
		int targetHeight = bitmap.getHeight() / 2;
		// Starts the strip centred: for height 800 it covers rows 200 to 599.
		scrollOffset = bitmap.getHeight()/4;

		// Square bitmaps are shown whole and cannot be scrolled
		if(bitmap.getHeight() == bitmap.getWidth())
		{
			currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()*1, bitmap.getHeight(), null, false); 
			bottomLeftView.setImageBitmap(currentBitmap);	
			bottomRightView.setImageBitmap(currentBitmap);
			Matrix rotateMatrix = new Matrix();
			
			topLeftView.setImageBitmap(currentBitmap);
			topRightView.setImageBitmap(currentBitmap);
		}
		else
		{
			currentBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/ 4, bitmap.getWidth()*1, targetHeight, null, false);
			bottomLeftView.setImageBitmap(currentBitmap);	
			bottomRightView.setImageBitmap(currentBitmap);
			Matrix rotateMatrix = new Matrix();
			
			topLeftView.setImageBitmap(currentBitmap);
			topRightView.setImageBitmap(currentBitmap);
			
			// The listener is set only for non-square bitmaps, and it relies on the
			// container assigned above.
			enableScrolling();
		}
		bottomLeftView.invalidate();
		topLeftView.invalidate();
	}

	RelativeLayout container;

	/**
	 * Puts the listener on the container rather than on this View, so a drag anywhere over the
	 * grid counts; it replaces any listener the container already had.
	 */
	public void enableScrolling()
	{
		container.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Clearing the last Y makes the next gesture's first move only record a
					// position instead of jumping by the gap between gestures.
					lastTouchY = 0;
					break;
				
				case MotionEvent.ACTION_MOVE:
					// Vertical drag moves the visible window over the source bitmap
					if(lastTouchY != 0)
					{
						// Dragging up gives a positive delta and moves the strip further down the
						// source: last Y 300 and new Y 250 give 50, so an offset of 200 becomes
						// 250.
						int deltaY = (int)(lastTouchY - event.getY());
						
						scrollOffset += deltaY;
						if(scrollOffset < 0)
							scrollOffset = 0;
						// Together with the check above, this keeps createBitmap's y plus height
						// within the source bitmap.
						if(scrollOffset > maxOffset)
							scrollOffset = maxOffset;

					}
					
					lastTouchY = (int)event.getY();
					
					try {

						// A new strip is cut on every move, even when the offset is unchanged, and
						// the same one is shared by all four cells.
						currentBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollOffset, sourceBitmap.getWidth()*1, sourceBitmap.getHeight() / 2, null, false);
						bottomLeftView.setImageBitmap(currentBitmap);	
						bottomRightView.setImageBitmap(currentBitmap);
						Matrix rotateMatrix = new Matrix();
						
						topLeftView.setImageBitmap(currentBitmap);
						topRightView.setImageBitmap(currentBitmap);

						bottomLeftView.invalidate();
						topLeftView.invalidate();
						System.gc();
					} catch (Exception e) {

					}

					break;
				}
				// Returning true for every event, ACTION_DOWN included, keeps the rest of the
				// gesture coming to this listener.
				return true;
			}
		});

	}

	private void buildLayout(RelativeLayout container)
	{
		
		LinearLayout layAll = new LinearLayout(context);
		RelativeLayout.LayoutParams paramsAll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layAll.setOrientation(LinearLayout.VERTICAL);
		paramsAll.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// A weight sum of 2 with each row weighted 1 gives each row half the height; each row
		// splits its width the same way, so every cell is a quarter of the container.
		layAll.setWeightSum(2f);
		layAll.setLayoutParams(paramsAll);

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

		topLeftView = new ImageView(context);
		// FIT_XY stretches the strip to fill its cell without keeping the aspect ratio.
		topLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
		topRightView = new ImageView(context);
		topRightView.setScaleType(ImageView.ScaleType.FIT_XY);
		bottomLeftView = new ImageView(context);
		bottomLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
		bottomRightView = new ImageView(context);
		bottomRightView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		topLeftView.setLayoutParams(params);
		bottomLeftView.setLayoutParams(params);
		topRightView.setLayoutParams(params);
		bottomRightView.setLayoutParams(params);
		
		LinearLayout topHorz = new LinearLayout(context);
		topHorz.setOrientation(LinearLayout.HORIZONTAL);
		topHorz.setWeightSum(2f);
		topHorz.setLayoutParams(paramsAll);
		
		LinearLayout bottomHorz = new LinearLayout(context);
		bottomHorz.setOrientation(LinearLayout.HORIZONTAL);
		bottomHorz.setWeightSum(2f);
		bottomHorz.setLayoutParams(paramsAll);

		topHorz.addView(topLeftView);
		topHorz.addView(topRightView);
		bottomHorz.addView(bottomLeftView);
		bottomHorz.addView(bottomRightView);
		
		// These weighted params replace the paramsAll set above, and they are what each row keeps
		// when added to layAll.
		topHorz.setLayoutParams(params);
		bottomHorz.setLayoutParams(params);
		
		
		layAll.addView(topHorz);
		layAll.addView(bottomHorz);

		// The grid lives in the caller's container, the same view that later receives the touch
		// listener.
		container.addView(layAll);
	}
}
