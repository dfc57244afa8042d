package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (not part of the test suite):
 * mvn -B test -Dtest=StartApp [-Dphoto=/path/to/photo.jpg]
 * Opens the manifest's launcher activity, answers its photo pick with the named photo (or one
 * TestPhotos makes) and writes screenshots of the start screen and the editor under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		File out = new File(System.getProperty("build.dir", "target"));
		Activity start = StartTest.launch();
		screenshot(start, new File(out, "start-screen.png"));

		start.findViewById(R.id.start_pick).performClick();
		Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
		String photo = System.getProperty("photo", "");
		if (!photo.isEmpty() && !new File(photo).isFile()) {
			throw new FileNotFoundException("-Dphoto=" + photo);
		}
		Uri picked = photo.isEmpty() ? TestPhotos.photoFile(600, 800) : Uri.fromFile(new File(photo).getAbsoluteFile());
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent opened = shadowOf(start).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
		TestPhotos.idle();
		screenshot(editor, new File(out, "editor-screen.png"));
	}

	static void screenshot(Activity activity, File file) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream png = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
