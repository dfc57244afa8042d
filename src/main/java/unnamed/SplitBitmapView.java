/*
 * Splits the container into two stacked ImageViews of equal height and shows in both the same
 * full-width strip of the source bitmap, half its height, starting a quarter of the way down. The
 * constructor builds the layout, cuts the first strip and always attaches a drag listener to the
 * container. Each vertical move shifts scrollOffset within 0 to maxOffset and cuts a fresh strip.
 * The top view gets the strip itself, and the bottom view gets a second bitmap made from it.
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
 * Shows a strip half the source bitmap's height in two stacked ImageViews, and vertical drags
 * slide the strip.
 */
public class SplitBitmapView extends View {
	Bitmap sourceBitmap;
	ImageView topView, bottomView;
	Bitmap currentBitmap;
	Context context;
	/**
	 * First source row of the visible strip; it starts at height/4 and stays within 0 to
	 * maxOffset.
	 */
	int scrollOffset = 0;
	int maxOffset = 0;
	/**
	 * Y of the previous move, or 0 when there is none, in which case the next move only records
	 * the position.
	 */
	int lastTouchY = 0;
	
	RelativeLayout container;
	public SplitBitmapView(Bitmap bitmap, Context context, int scaleCenterY, RelativeLayout container) {
		super(context);
		
		sourceBitmap = bitmap;
		
		this.context = context;
		
		// Creates topView and bottomView, so it has to come before they are given bitmaps.
		buildLayout(container);
		
		// For height 800 this is 400, the highest start row at which a 400-row strip still fits.
		maxOffset = bitmap.getHeight()/2;
		
		this.container = container;
		
		int targetHeight = bitmap.getHeight() / 2;
		scrollOffset = bitmap.getHeight()/4;

		// Middle half of the source, shown in both halves of the screen
		currentBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/ 4, bitmap.getWidth()*1, targetHeight, null, false);
		
		topView.setImageBitmap(currentBitmap);	
		
		Matrix rotateMatrix = new Matrix();
		
		// The copy is made through a new, identity Matrix, so the bottom view holds the same
		// pixels as the top strip.
		bottomView.setImageBitmap(Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), rotateMatrix, false));	
		topView.invalidate();
		bottomView.invalidate();

		
		// Uses the container, so that must be assigned first, as above.
		enableScrolling();
	}
	
	public void enableScrolling()
	{
		// Sets the listener on the caller's container, replacing any listener it already had.
		container.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Forgetting the last Y stops the next gesture from jumping by the distance
					// between the two touches.
					lastTouchY = 0;
					break;
				
				case MotionEvent.ACTION_MOVE:
					// Vertical drag moves the visible window over the source bitmap
					if(lastTouchY != 0)
					{
						// Last Y 300 and new Y 260 give 40, so the strip starts 40 rows further
						// down the source.
						int deltaY = (int)(lastTouchY - event.getY());
						
						scrollOffset += deltaY;
						// Together with the check below, this keeps the cut rectangle inside the
						// source bitmap.
						if(scrollOffset < 0)
							scrollOffset = 0;
						if(scrollOffset > maxOffset)
							scrollOffset = maxOffset;

					}
					
					lastTouchY = (int)event.getY();
					
					try
					{
						// The strip is cut again on each move, whether or not the offset changed.
						currentBitmap = Bitmap.createBitmap(sourceBitmap, 0, scrollOffset, sourceBitmap.getWidth()*1, sourceBitmap.getHeight() / 2, null, false);
						
						topView.setImageBitmap(currentBitmap);	
						Matrix rotateMatrix = new Matrix();
						
						bottomView.setImageBitmap(Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), rotateMatrix, false));	
						topView.invalidate();
						bottomView.invalidate();
						System.gc();
					}
					catch(Exception e)
					{
						
					}

					
					break;
				}
				// Consuming every event, ACTION_DOWN included, keeps the following moves coming to
				// this listener.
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
		
		// A weight sum of 2 with weight 1 on each view splits the container height evenly between
		// the two views.
		layAll.setWeightSum(2f);
		layAll.setLayoutParams(paramsAll);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

		bottomView = new ImageView(context);
		bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
		topView = new ImageView(context);
		topView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		bottomView.setLayoutParams(params);
		topView.setLayoutParams(params);			

			// The order of these calls sets which view is on top.
			layAll.addView(topView);
			layAll.addView(bottomView);
		
		container.addView(layAll);
	}
}
