package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import unnamed.AdConfig;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: writes photos the tests make and opens the editor on one as the start screen does. */
public final class TestPhotos {

	private TestPhotos() {
	}

	/** A w x h picture whose red grows to the right and green downwards, so turns and flips show. */
	public static Bitmap photo(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				b.setPixel(x, y, Color.rgb(x * 255 / Math.max(1, w - 1), y * 255 / Math.max(1, h - 1), 128));
			}
		}
		return b;
	}

	/** Writes photo(w, h) as a PNG file and gives its Uri, as a gallery pick would. */
	public static Uri photoFile(int w, int h) throws IOException {
		File file = File.createTempFile("photo", ".png",
				RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Opens EditImage on a w x h photo, as Splash does after a pick. */
	public static ActivityController<EditImage> openEditor(int w, int h) throws IOException {
		AdConfig.selectedImageUri = photoFile(w, h);
		ActivityController<EditImage> controller = Robolectric.buildActivity(EditImage.class).setup();
		idle();
		return controller;
	}

	/** The bitmap an ImageView shows. */
	public static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The bitmap the editor's main view shows. */
	public static Bitmap shown(Activity editor) {
		return shown((ImageView) editor.findViewById(R.id.orgimg));
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock by ms, running what falls due. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
