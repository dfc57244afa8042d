package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Effects: a row of labelled buttons, each a colour matrix. Every pick starts again from
 * EditImage.sourceBitmap, so effects replace each other instead of piling up; done hands on the
 * picture the preview shows (the photo itself until an effect is picked).
 */
public class ImageDActivity extends Activity {
	private ImageView previewImage;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;
	private Bitmap effectBitmap;

	private final int[] effectButtonIds = { R.id.effect_original,
			R.id.effect_grey, R.id.effect_sepia, R.id.effect_invert,
			R.id.effect_vivid };

	/**
	 * The matrix of effect i, in the order of effectButtonIds; null leaves the photo as it is.
	 */
	static ColorMatrix effectMatrix(int i) {
		ColorMatrix matrix = new ColorMatrix();
		switch (i) {
		case 1:
			matrix.setSaturation(0f);
			return matrix;
		case 2:
			matrix.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0,
					0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0,
					0, 0, 0, 1, 0 });
			return matrix;
		case 3:
			matrix.set(new float[] { -1, 0, 0, 0, 255,
					0, -1, 0, 0, 255,
					0, 0, -1, 0, 255,
					0, 0, 0, 1, 0 });
			return matrix;
		case 4:
			matrix.setSaturation(1.8f);
			return matrix;
		default:
			return null;
		}
	}

	private void applyEffect(int i) {
		ColorMatrix matrix = effectMatrix(i);
		if (matrix == null) {
			effectBitmap = EditImage.sourceBitmap;
		} else {
			effectBitmap = Bitmap.createBitmap(EditImage.sourceBitmap.getWidth(),
					EditImage.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			new Canvas(effectBitmap).drawBitmap(EditImage.sourceBitmap, 0, 0, paint);
		}
		previewImage.setImageBitmap(effectBitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effects);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		previewImage = (ImageView) findViewById(R.id.effectimage);

		applyEffect(0);
		for (int i = 0; i < effectButtonIds.length; i++) {
			final int effect = i;
			findViewById(effectButtonIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyEffect(effect);
				}
			});
		}

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditImage.mainImageView.setImageBitmap(effectBitmap);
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
