/*
 * Fills the given container with four equal-width columns: the first two show a horizontally
 * flipped quarter-width strip of the source bitmap, and the last two show the strip as cut, each
 * with a resource image drawn over it. The constructor builds the columns through buildLayout,
 * cuts the initial strip and its mirror, creates and places the four image views, and calls
 * attachTouchListener last. That listener, set on the container, turns horizontal drags into a new
 * strip offset and recuts both bitmaps for all four views, keeping the mirror-first order. The
 * offset, the last touch x and the bitmaps are fields shared by the constructor and the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jsn.xphotoeditor.R;

/**
 * Shows two mirrored copies of a quarter-width strip of the bitmap followed by two plain copies.
 * Dragging horizontally moves the strip across the bitmap.
 */
public class ReverseMirrorSlider extends View {

	/**
	 * Each slider keeps its own state, and its listener updates its own views.
	 */
	int scrollOffset = 0;
	/**
	 * Largest strip start: width/2 + width/4, so the offset plus the width/4 strip stays inside
	 * the bitmap; width 1000 allows offsets 0 to 750.
	 */
	int maxScrollOffset = 0;
	/**
	 * X of the previous move event, or 0 when none; it is cleared on up or cancel, so a new drag
	 * starts from its own first position.
	 */
	int lastTouchX = 0;

	
	
	Bitmap sourceBitmap;
	/**
	 * Latest strip cut by the listener, replaced on every move.
	 */
	Bitmap croppedBitmap;
	Context context;
	RelativeLayout container;

	LinearLayout firstRow;
	LinearLayout secondRow;
	
	LinearLayout thirdRow;
	LinearLayout fourthRow;
	
	ImageView firstImage;
	ImageView secondImage;
	ImageView flippedImage;
	ImageView flippedSecondImage;
	
	/**
	 * imgParams is the single LayoutParams object handed to all four image views.
	 */
	@SuppressLint("NewApi") public ReverseMirrorSlider(Bitmap sourceBitmap, Context context, RelativeLayout container, LinearLayout.LayoutParams imgParams) {
		super(context);
		  
		this.sourceBitmap = sourceBitmap;
		this.context = context;
		
		// Uses the parameter because this.container is not set yet; the four columns must exist
		// before the image views are added below.
		buildLayout(container);
		 
		maxScrollOffset = sourceBitmap.getWidth()/2 + sourceBitmap.getWidth()/4;  
		// Must be set before attachTouchListener runs at the end of the constructor, because that
		// method reads this field.
		this.container = container;

		// The initial offset matches the first cut below: width 1000 gives a strip covering
		// columns 250 to 499.
		scrollOffset = sourceBitmap.getWidth()/4; 

		// Cut a quarter-width strip starting at a quarter of the width,
		// then build its mirror image
		Bitmap strip = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth()/4, 0, sourceBitmap.getWidth()/4, sourceBitmap.getHeight(), null, false); 
		android.graphics.Matrix matrix = new android.graphics.Matrix();      
		matrix.preScale(-1, 1);						// horizontal mirror
		// Scaling x by -1 gives the mirrored strip that goes on the first two views.
		Bitmap reflected = Bitmap.createBitmap(strip, 0, 0, strip.getWidth(), strip.getHeight(), matrix, false);
		
		// Create the image views
		firstImage = new ImageView(this.context);
		flippedImage = new ImageView(this.context);
		
		 
		
		// Set the strips as backgrounds
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// setBackground exists only from API 16, so older releases use setBackgroundDrawable;
			// the mirror goes on firstImage and the plain strip on flippedImage, the reverse of
			// MirrorSlider.
			Drawable d = BackgroundDrawableFactory.create(reflected, this.context);
			firstImage.setBackgroundDrawable(d);
			Drawable d2 = BackgroundDrawableFactory.create(strip, this.context);
			flippedImage.setBackgroundDrawable(d2);		 
		}else{					
			Drawable d = BackgroundDrawableFactory.create(reflected, this.context);
			firstImage.setBackground(d);					
			Drawable d2 = BackgroundDrawableFactory.create(strip, this.context);
			flippedImage.setBackground(d2);							
		}
		
		 
		// The resource image becomes the view content, drawn over the background; FIT_XY, set just
		// after, stretches it to the view.
		firstImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1)); 
		flippedImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1));
		
		// Set scaleType
		firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
		flippedImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Create the image views
		secondImage = new ImageView(this.context);
		flippedSecondImage = new ImageView(this.context);
		
		
		// Set the strips as backgrounds
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Drawable d = BackgroundDrawableFactory.create(reflected, this.context);
			secondImage.setBackgroundDrawable(d);
			Drawable d2 = BackgroundDrawableFactory.create(strip, this.context);
			flippedSecondImage.setBackgroundDrawable(d2);		 
		}else{					
			Drawable d = BackgroundDrawableFactory.create(reflected, this.context);
			secondImage.setBackground(d);					
			Drawable d2 = BackgroundDrawableFactory.create(strip, this.context);
			flippedSecondImage.setBackground(d2);							
		}
		
		
		// The second pair of views uses a different resource image from the first pair.
		secondImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp)); 
		flippedSecondImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp));
		
		// Set scaleType
		secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
		flippedSecondImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		firstImage.setLayoutParams(imgParams);
		secondImage.setLayoutParams(imgParams);
		
		flippedImage.setLayoutParams(imgParams);
		flippedSecondImage.setLayoutParams(imgParams);
		
		// From left to right, firstRow and secondRow show mirrored strips, and thirdRow and
		// fourthRow show plain ones.
		firstRow.addView(firstImage);
		secondRow.addView(secondImage);
		
		thirdRow.addView(flippedImage);
		fourthRow.addView(flippedSecondImage);
		
		
		firstRow.invalidate();
		secondRow.invalidate();
		attachTouchListener();
		
	}
	
	private void buildLayout(RelativeLayout container){
		
		// Holds the four columns side by side across the whole container, on a white background.
		LinearLayout cont = new LinearLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		cont.setOrientation(LinearLayout.HORIZONTAL);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);		
		// A weight sum of 4, with each column at weight 1, gives each column a quarter of the
		// width.
		cont.setWeightSum(4);
		cont.setLayoutParams(containerParams);
		cont.setBackgroundColor(Color.WHITE);
				
		// One params object is shared by all four columns.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		firstRow = new LinearLayout(context);
		firstRow.setOrientation(LinearLayout.HORIZONTAL);
		firstRow.setLayoutParams(params);

		secondRow = new LinearLayout(context);
		secondRow.setOrientation(LinearLayout.HORIZONTAL);
		secondRow.setLayoutParams(params);
		
		thirdRow = new LinearLayout(context);
		thirdRow.setOrientation(LinearLayout.HORIZONTAL);
		thirdRow.setLayoutParams(params);
		
		fourthRow = new LinearLayout(context);
		fourthRow.setOrientation(LinearLayout.HORIZONTAL);
		fourthRow.setLayoutParams(params);
		
		cont.addView(firstRow);
		cont.addView(secondRow);		
		cont.addView(thirdRow);
		cont.addView(fourthRow);		
		// The holder goes into the container passed in, which is also where the touch listener is
		// attached.
		container.addView(cont);
	}
	
	/**
	 * Reads this.container, so the constructor calls this method only after setting that field.
	 */
	public void attachTouchListener(){

		container.setOnTouchListener(new OnTouchListener() {
			@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: break;
				case MotionEvent.ACTION_MOVE:
					// Dragging right lowers the offset: last x 500 and current x 480 add 20, then
					// the offset is clamped to 0..maxScrollOffset. Since 0 means no earlier
					// position, the first move after a lift only records x.
					if (lastTouchX != 0) {
						scrollOffset += (int) (lastTouchX - ev.getX());
						if (scrollOffset < 0)scrollOffset = 0;
						if (scrollOffset > maxScrollOffset)scrollOffset = maxScrollOffset;
					}
					lastTouchX = (int) ev.getX();
					// Any exception while cutting or setting the bitmaps is dropped, and the
					// backgrounds set before it stay in place.
					try{
						// Same quarter-width cut, (width*1)/4, as the constructor, starting at the
						// clamped offset.
						croppedBitmap = Bitmap.createBitmap(sourceBitmap,
								scrollOffset,
								0,
								(sourceBitmap.getWidth() * (1)/4),
								sourceBitmap.getHeight(),
								null, false);
						 
						android.graphics.Matrix matrix = new android.graphics.Matrix();      
						matrix.preScale(-1, 1);						// horizontal mirror
						// One mirrored bitmap is shared by the first two views.
						Bitmap reflected = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
						 
						
						// All four views get fresh drawables, with the mirror on the first two and
						// the plain strip on the last two, keeping the constructor's order.
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							Drawable d = BackgroundDrawableFactory.create(reflected, context);
							firstImage.setBackgroundDrawable(d);
							Drawable d2 = BackgroundDrawableFactory.create(croppedBitmap, context);
							flippedImage.setBackgroundDrawable(d2);
							
							Drawable d3 = BackgroundDrawableFactory.create(reflected, context);
							secondImage.setBackgroundDrawable(d3);
							Drawable d4 = BackgroundDrawableFactory.create(croppedBitmap, context);
							flippedSecondImage.setBackgroundDrawable(d4);
							
							 
						}else{					
							Drawable d = BackgroundDrawableFactory.create(reflected, context);
							firstImage.setBackground(d);					
							Drawable d2 = BackgroundDrawableFactory.create(croppedBitmap, context);
							flippedImage.setBackground(d2);
							
							Drawable d3 = BackgroundDrawableFactory.create(reflected, context);
							secondImage.setBackground(d3);
							Drawable d4 = BackgroundDrawableFactory.create(croppedBitmap, context);
							flippedSecondImage.setBackground(d4);
						}
						
					      
						firstRow.invalidate();
						secondRow.invalidate();
						// Each move allocates two bitmaps; this call only requests a collection of
						// the ones no longer referenced.
						System.gc(); 
 
					}catch(Exception ex){ }
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					lastTouchX = 0;
					break;
				}		 
				// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
				// coming to this listener.
				return true;
			}
		});
	}
	
}
