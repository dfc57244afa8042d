/*
 * Recolours the editor's shared source bitmap through a lookup table rebuilt on every bar move,
 * previews it, and on done puts it into the editor's main image view; cancel only closes. The
 * table depends on progress alone, while curveBitmap carries the latest result from the bar to
 * done.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Curves: one gamma curve on red, green and blue alike, out = 255 * (in / 255)^gamma, applied
 * through a 256-entry lookup table. The bar runs 0..100 with gamma = 2^((50 - progress) / 25):
 * 50 (the start) is the straight line, 100 brightens (gamma 0.25), 0 darkens (gamma 4). Black
 * and white stay where they are at every setting.
 */
public class CurvesEffect extends Activity {
	private ImageView previewImage;
	private SeekBar curveBar;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;
	private Bitmap curveBitmap;

	static int[] curveTable(int progress) {
		// The 25.0 keeps the division in floating point, so gamma changes smoothly at every step.
		// Example: progress 75 gives 2^-1 = 0.5.
		double gamma = Math.pow(2, (50 - progress) / 25.0);
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			// With gamma 0.5, input 64 gives round(255 * sqrt(64 / 255)) = round(127.75) = 128.
			table[i] = (int) Math.round(255 * Math.pow(i / 255.0, gamma));
		}
		return table;
	}

	private void applyCurve() {
		int[] table = curveTable(curveBar.getProgress());
		Bitmap source = EditImage.sourceBitmap;
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		// Packed ARGB ints, one row every w entries.
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Alpha passes through unchanged. The shift binds tighter than the OR, so each table
			// entry moves into its own byte before the ORs. The 0xff masks also drop any sign bits
			// left by the arithmetic shift.
			pixels[i] = (p & 0xff000000) | table[(p >> 16) & 0xff] << 16
					| table[(p >> 8) & 0xff] << 8 | table[p & 0xff];
		}
		// A fresh bitmap on each call, so the source is never written to.
		curveBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		curveBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		previewImage.setImageBitmap(curveBitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curves);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		previewImage = (ImageView) findViewById(R.id.curveimage);
		curveBar = (SeekBar) findViewById(R.id.curveseekbar);

		curveBar.setMax(100);
		curveBar.setProgress(50);
		// The first preview runs before the listener exists, so done has a bitmap from the start.
		applyCurve();
		curveBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				applyCurve();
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
				EditImage.mainImageView.setImageBitmap(curveBitmap);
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
