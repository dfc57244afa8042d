/*
 * Fills the given container with four equal-width columns: the first two show a quarter-width
 * vertical strip cut from the source bitmap, and the last two show that strip flipped
 * horizontally, each with a resource image drawn over it. The constructor builds the columns
 * through buildLayout, cuts the initial strip, creates and places the four image views, and calls
 * attachTouchListener last. That listener is set on the container; it turns horizontal drags into
 * a new strip offset and recuts the strip and its mirror for all four views. The offset, the last
 * touch x and the bitmaps are fields shared by the constructor and the listener.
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
 * Shows two copies of a quarter-width strip of the bitmap followed by two mirrored copies.
 * Dragging horizontally moves the strip across the bitmap.
 */
public class MirrorSlider extends View {

	/**
	 * Each slider keeps its own offset, bitmap and views, and its touch listener updates them.
	 */
	int scrollOffset = 0;
	/**
	 * Largest strip start: width/2 + width/4, so the offset plus the width/4 strip stays inside
	 * the bitmap; width 1000 gives offsets 0 to 750.
	 */
	int maxScrollOffset = 0;
	/**
	 * X of the previous move event, or 0 meaning none yet; it is reset to 0 on up or cancel, so a
	 * new drag does not jump by the distance from where the last one ended.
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
	 * imgParams is the single LayoutParams object given to all four image views.
	 */
	@SuppressLint("NewApi") public MirrorSlider(Bitmap sourceBitmap, Context context, RelativeLayout container, LinearLayout.LayoutParams imgParams) {
		super(context);
		  
		this.sourceBitmap = sourceBitmap;
		this.context = context;
		
		// Builds the columns from the parameter before this.container is set; firstRow to
		// fourthRow must exist before the image views are added below.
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
		// Scaling x by -1 mirrors the strip for the two flipped views.
		Bitmap reflected = Bitmap.createBitmap(strip, 0, 0, strip.getWidth(), strip.getHeight(), matrix, false);
		
		// Create the image views
		firstImage = new ImageView(this.context);
		flippedImage = new ImageView(this.context);
		
		// Set scaleType
		firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
		flippedImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Set the strips as backgrounds
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// setBackground exists only from API 16, so older releases use setBackgroundDrawable;
			// each view gets its own drawable built from the shared strip or mirror bitmap.
			Drawable d = BackgroundDrawableFactory.create(strip, this.context);
			firstImage.setBackgroundDrawable(d);
			Drawable d2 = BackgroundDrawableFactory.create(reflected, this.context);
			flippedImage.setBackgroundDrawable(d2);		 
		}else{					
			Drawable d = BackgroundDrawableFactory.create(strip, this.context);
			firstImage.setBackground(d);					
			Drawable d2 = BackgroundDrawableFactory.create(reflected, this.context);
			flippedImage.setBackground(d2);							
		}
		
		
		// The resource image becomes the view content, drawn over the background strip and
		// stretched to the view by FIT_XY.
		firstImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1)); 
		flippedImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp1));
		
		// Create the image views
		secondImage = new ImageView(this.context);
		flippedSecondImage = new ImageView(this.context);
		
		// Set scaleType
		secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
		flippedSecondImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Set the strips as backgrounds
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Drawable d = BackgroundDrawableFactory.create(strip, this.context);
			secondImage.setBackgroundDrawable(d);
			Drawable d2 = BackgroundDrawableFactory.create(reflected, this.context);
			flippedSecondImage.setBackgroundDrawable(d2);		 
		}else{					
			Drawable d = BackgroundDrawableFactory.create(strip, this.context);
			secondImage.setBackground(d);					
			Drawable d2 = BackgroundDrawableFactory.create(reflected, this.context);
			flippedSecondImage.setBackground(d2);							
		}
		
		
		// The second pair of views uses a different resource image from the first pair.
		secondImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp)); 
		flippedSecondImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flp));
		
		
		firstImage.setLayoutParams(imgParams);
		secondImage.setLayoutParams(imgParams);
		
		flippedImage.setLayoutParams(imgParams);
		flippedSecondImage.setLayoutParams(imgParams);
		
		// From left to right, firstRow and secondRow hold plain strips, and thirdRow and fourthRow
		// hold mirrored ones.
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
		// A weight sum of 4, with each column at weight 1, splits the width into four equal
		// quarters.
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
		// The holder goes into the container passed in, which is also the view the touch listener
		// is set on.
		container.addView(cont);
	}
	
	/**
	 * Needs this.container to be set, which is why the constructor calls this method last.
	 */
	public void attachTouchListener(){

		container.setOnTouchListener(new OnTouchListener() {
			@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: break;
				case MotionEvent.ACTION_MOVE:
					// Dragging right lowers the offset: last x 400 and current x 430 subtract 30,
					// and the result is clamped to 0..maxScrollOffset. Because 0 stands for no
					// earlier position, the first move after a lift only records x.
					if (lastTouchX != 0) {
						scrollOffset += (int) (lastTouchX - ev.getX());
						if (scrollOffset < 0)scrollOffset = 0;
						if (scrollOffset > maxScrollOffset)scrollOffset = maxScrollOffset;
					}
					lastTouchX = (int) ev.getX();
					// Any exception while cutting or setting the bitmaps is dropped, leaving the
					// backgrounds that were set before it.
					try{
						// Same quarter width as the constructor's strip, (width*1)/4, starting at
						// the clamped offset.
						croppedBitmap = Bitmap.createBitmap(sourceBitmap,
								scrollOffset,
								0,
								(sourceBitmap.getWidth() * (1)/4),
								sourceBitmap.getHeight(),
								null, false);
						 
						android.graphics.Matrix matrix = new android.graphics.Matrix();      
						matrix.preScale(-1, 1);						// horizontal mirror
						// One mirrored bitmap serves both flipped views.
						Bitmap reflected = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
						
						// All four views get fresh drawables: the plain strip on the first two and
						// the mirror on the last two, as in the constructor.
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							Drawable d = BackgroundDrawableFactory.create(croppedBitmap, context);
							firstImage.setBackgroundDrawable(d);
							Drawable d2 = BackgroundDrawableFactory.create(reflected, context);
							flippedImage.setBackgroundDrawable(d2);
							
							Drawable d3 = BackgroundDrawableFactory.create(croppedBitmap, context);
							secondImage.setBackgroundDrawable(d3);
							Drawable d4 = BackgroundDrawableFactory.create(reflected, context);
							flippedSecondImage.setBackgroundDrawable(d4);
							
							 
						}else{					
							Drawable d = BackgroundDrawableFactory.create(croppedBitmap, context);
							firstImage.setBackground(d);					
							Drawable d2 = BackgroundDrawableFactory.create(reflected, context);
							flippedImage.setBackground(d2);
							
							Drawable d3 = BackgroundDrawableFactory.create(croppedBitmap, context);
							secondImage.setBackground(d3);
							Drawable d4 = BackgroundDrawableFactory.create(reflected, context);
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
