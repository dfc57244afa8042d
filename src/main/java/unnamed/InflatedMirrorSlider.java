/*
 * Builds a two-image view from an inflated layout: the left image shows a half-width vertical
 * strip cut from the source bitmap, and the right image shows that strip flipped horizontally. A
 * touch listener on the given container turns horizontal drags into a new strip offset, then
 * recuts the strip and its mirror and resets both backgrounds. The offset, the last touch position
 * and the bitmaps are fields shared between the constructor and that listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jsn.xphotoeditor.R;

/**
 * Inflated version of the mirror slider.
 * Shows a half-width strip of the bitmap next to its mirror image;
 * dragging left or right moves the strip across the bitmap.
 */
public class InflatedMirrorSlider extends View {

	/**
	 * The offset and touch position of this slider.
	 */
	int scrollOffset = 0;
	/**
	 * Largest start column for the strip: width/2, so the offset plus the strip width (also
	 * width/2) never passes the right edge; width 800 gives offsets 0 to 400.
	 */
	int maxScrollOffset = 0;
	/**
	 * X of the previous move event, or 0 when there is none; the first move after a lift only
	 * records its position.
	 */
	int lastTouchX = 0;
	
	Bitmap sourceBitmap;
	Bitmap croppedBitmap;
	Activity activity;
	RelativeLayout container;
	
	ImageView firstImage;
	ImageView secondImage;
	
	@SuppressLint("NewApi") public InflatedMirrorSlider(Activity context, RelativeLayout container, Bitmap sourceBitmap) {
		super(context);
		  
		this.activity = context;
		this.container = container;
		this.sourceBitmap = sourceBitmap;
		
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflated = layoutInflater.inflate(R.layout.toinflate, null);
		
		firstImage = (ImageView)inflated.findViewById(R.id.ivLayoutimgForToInflate);
		secondImage = (ImageView)inflated.findViewById(R.id.ivLayoutimg2ForToInflate);

		// Start with the strip in the centre of the bitmap
        maxScrollOffset = sourceBitmap.getWidth()/2;
		// With width 800 the strip starts at 200 and covers columns 200 to 599, matching the first
		// cut below.
		scrollOffset = sourceBitmap.getWidth()/4; 

		// The logic:
		// 	   - We need to create a middle cutout of half an image
		//     - Then we need to apply the reflection on it
		Bitmap halfBitmap = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth()/4, 0, sourceBitmap.getWidth()/2, sourceBitmap.getHeight(), null, false);
		// setBackground exists only from API 16 (Jelly Bean), so older releases fall back to
		// setBackgroundDrawable; both branches build the drawable the same way.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			final Drawable d = BackgroundDrawableFactory.create(halfBitmap, activity);
			firstImage.setBackgroundDrawable(d);			
		}else{					
			final Drawable d = BackgroundDrawableFactory.create(halfBitmap, activity);
			firstImage.setBackground(d);						
		}
		
		android.graphics.Matrix matrix = new android.graphics.Matrix();      
		matrix.preScale(-1, 1);						// horizontal mirror
		// Scaling x by -1 flips the half strip left to right, giving the mirror shown in the
		// second image.
		Bitmap reflected = Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false);
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {		 
			final Drawable d2 = BackgroundDrawableFactory.create(reflected, activity);
			secondImage.setBackgroundDrawable(d2);			
		}else{					 
			final Drawable d2 = BackgroundDrawableFactory.create(reflected, activity);
			secondImage.setBackground(d2);						
		}

		// The listener is set on the container, not on this view, so a drag anywhere in the
		// container moves the strip.
		this.container.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				 case MotionEvent.ACTION_DOWN: break;
				 case MotionEvent.ACTION_MOVE:
					// Dragging right lowers the offset: last x 300 and current x 320 subtract 20,
					// and the result is then clamped to 0..maxScrollOffset.
					if (lastTouchX != 0) {
						scrollOffset += (int) (lastTouchX - ev.getX());
						if (scrollOffset < 0)scrollOffset = 0;
						if (scrollOffset > maxScrollOffset)scrollOffset = maxScrollOffset;
					}
					lastTouchX = (int) ev.getX();
					// Any exception while cutting or setting the bitmaps is dropped, and whatever
					// backgrounds were already set stay in place.
					try{
						 
						// Same half-width cut as the constructor, starting at the clamped offset,
						// so it stays inside the bitmap.
						croppedBitmap = Bitmap.createBitmap(sourceBitmap,
								scrollOffset,
								0,
								(sourceBitmap.getWidth() * (1)/2),
								sourceBitmap.getHeight(),
								null, false);
						 
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							Drawable d = BackgroundDrawableFactory.create(croppedBitmap, activity);
							firstImage.setBackgroundDrawable(d);
						}else{					
							Drawable d = BackgroundDrawableFactory.create(croppedBitmap, activity);
							firstImage.setBackground(d);
						}

						android.graphics.Matrix matrix = new android.graphics.Matrix();      
						matrix.preScale(-1, 1);						// horizontal mirror
						Bitmap reflected = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
						
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							Drawable d2 = BackgroundDrawableFactory.create(reflected, activity);
							secondImage.setBackgroundDrawable(d2);
						}else{							 				
							Drawable d2 = BackgroundDrawableFactory.create(reflected, activity);
							secondImage.setBackground(d2);
						}
						
						firstImage.invalidate();
						secondImage.invalidate();
						// Every move allocates two new bitmaps; this call only requests a
						// collection of the ones no longer referenced.
						System.gc(); 
 
					}catch(Exception ex){ }
					break;
				 case MotionEvent.ACTION_CANCEL:
				 case MotionEvent.ACTION_UP:
					lastTouchX = 0;
					break;
				}		 
				// Returning true for every event, ACTION_DOWN included, keeps the later move and
				// up events of the gesture coming to this listener.
				return true;
			}
		});
		
		
		// The inflated layout is sized to its content and centred in the container.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
 
		inflated.setLayoutParams(lp); 
		this.container.addView(inflated);        
	}
}
