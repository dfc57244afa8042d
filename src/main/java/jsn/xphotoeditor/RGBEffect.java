/*
 * Scales the red, green and blue channels of EditImage.sourceBitmap with three seek bars. Each bar
 * change rebuilds a colour-matrix filter on the preview. Done draws the picture through that
 * filter into a new bitmap for EditImage.mainImageView.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

public class RGBEffect extends Activity {
	private ImageView previewImage;
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;

	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			applyColorFilter(previewImage);
		}
	};

	private void applyColorFilter(ImageView imageView) {
		// Gain is progress/255. At 255 a channel is unchanged, at 0 it is removed, and at the
		// maximum of 300 it is multiplied by about 1.18.
		float rValue = redBar.getProgress() / 255.0f;
		float gValue = greenBar.getProgress() / 255.0f;
		float bValue = blueBar.getProgress() / 255.0f;

		// A 4x5 row-major matrix with the three gains on the diagonal, alpha kept at 1 and no
		// offsets.
		float[] mat = new float[] { rValue, 0, 0, 0, 0, 0, gValue, 0, 0, 0, 0,
				0, bValue, 0, 0, 0, 0, 0, 1, 0 };

		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(mat);
		imageView.setColorFilter(cmcf);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rgbdialog);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);

		redBar = (SeekBar) findViewById(R.id.redBar);
		greenBar = (SeekBar) findViewById(R.id.greenBar);
		blueBar = (SeekBar) findViewById(R.id.blueBar);

		previewImage = (ImageView) findViewById(R.id.rgbimage);

		previewImage.setImageBitmap(EditImage.sourceBitmap);

		redBar.setMax(300);
		greenBar.setMax(300);
		blueBar.setMax(300);
		// All bars start at 300, so the first preview already boosts every channel by about 1.18.
		redBar.setProgress(300);
		greenBar.setProgress(300);
		blueBar.setProgress(300);
		redBar.setOnSeekBarChangeListener(seekListener);
		greenBar.setOnSeekBarChangeListener(seekListener);
		blueBar.setOnSeekBarChangeListener(seekListener);
		// The listeners are attached after setProgress, so this direct call applies the starting
		// filter.
		applyColorFilter(previewImage);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap preview = ((BitmapDrawable) previewImage
						.getDrawable()).getBitmap();
				// the channel gains live on the view's colour filter: draw the picture through it
				Bitmap finalBitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
						Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setColorFilter(previewImage.getColorFilter());
				new Canvas(finalBitmap).drawBitmap(preview, 0, 0, paint);
				EditImage.mainImageView.setImageBitmap(finalBitmap);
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
