/*
 * Previews a blur of the editor's shared source bitmap and, on done, puts that preview into the
 * editor's main image view, while cancel only closes. Every bar move recomputes the whole blur,
 * and blurredBitmap is the only state carried from the bar to the done button.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

import unnamed.BlurUtil;

/**
 * Blur: the bar is the blur radius in pixels, 0 (none) to 25. The preview is always blurred from
 * EditImage.sourceBitmap, and done hands on exactly the picture the preview shows.
 */
public class BlurActivity extends Activity {
	private ImageView previewImage;
	private SeekBar blurBar;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;
	private Bitmap blurredBitmap;

	/**
	 * Blurs the untouched source on each call, so bar moves never stack and blurredBitmap always
	 * matches the preview.
	 */
	private void applyBlur() {
		blurredBitmap = BlurUtil.blur(EditImage.sourceBitmap, blurBar.getProgress());
		previewImage.setImageBitmap(blurredBitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blur);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		previewImage = (ImageView) findViewById(R.id.blurimage);
		blurBar = (SeekBar) findViewById(R.id.blurseekbar);

		blurBar.setMax(25);
		blurBar.setProgress(8);
		// Called directly because the listener is not attached yet, so blurredBitmap is set even
		// if done is pressed before any move.
		applyBlur();
		blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				applyBlur();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the view changes here; EditImage.sourceBitmap keeps the unblurred photo.
				EditImage.mainImageView.setImageBitmap(blurredBitmap);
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
