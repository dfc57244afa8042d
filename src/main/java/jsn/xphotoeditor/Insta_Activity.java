package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;

import unnamed.BlurUtil;

/**
 * Instafill: the photo, unscaled, in the middle of a square as wide as its longer side. The rest
 * of the square is the photo itself, scaled to cover the square and blurred.
 */
public class Insta_Activity extends Activity {
	private ImageView previewImage;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;
	private Bitmap resultBitmap;

	/**
	 * Blur radius of the fill, as PIP_Activity uses for its mask.
	 */
	private final int fillBlurRadius = 25;

	/**
	 * Example: a 300x200 photo gives a 300x300 square, the fill scaled by 1.5 and the photo drawn
	 * at (0, 50).
	 */
	Bitmap makeSquare(Bitmap photo) {
		int w = photo.getWidth();
		int h = photo.getHeight();
		int side = Math.max(w, h);
		float scale = (float) side / Math.min(w, h);
		Bitmap fill = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas fillCanvas = new Canvas(fill);
		float left = (side - w * scale) / 2f;
		float top = (side - h * scale) / 2f;
		fillCanvas.drawBitmap(photo, null, new RectF(left, top, left + w * scale,
				top + h * scale), new Paint(Paint.FILTER_BITMAP_FLAG));

		Bitmap square = BlurUtil.blur(fill, fillBlurRadius);
		fill.recycle();
		Canvas canvas = new Canvas(square);
		canvas.drawBitmap(photo, (side - w) / 2, (side - h) / 2, null);
		return square;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insta);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		previewImage = (ImageView) findViewById(R.id.instaimage);

		resultBitmap = makeSquare(EditImage.sourceBitmap);
		previewImage.setImageBitmap(resultBitmap);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditImage.mainImageView.setImageBitmap(resultBitmap);
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
