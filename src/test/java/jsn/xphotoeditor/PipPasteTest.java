/*
 * Drives the editor's PIP, cut-and-paste and RGB screens under Robolectric and checks the picture
 * the editor shows once each screen finishes. Each test opens the editor on a fresh photo. start
 * clicks an editor button, and build turns the started Intent into the next screen after pausing
 * the editor, so editorShows can later resume it and read back its image. Touches go through drag,
 * which sends down, moves and up to one view. Colors are compared channel by channel with a
 * tolerance, or with none where a color is expected to be copied unchanged.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PIP and paste, reached from the editor's buttons, and the RGB screen. The photo is 320x320,
 * as wide as the screen, so the editor shows it pixel for pixel: red grows to the right, green
 * downwards, one step a pixel.
 */
@RunWith(RobolectricTestRunner.class)
public class PipPasteTest {

	/**
	 * Kept so build can pause the editor and editorShows can resume it, as Android would around
	 * the screen opened on top.
	 */
	private ActivityController<EditImage> controller;
	private EditImage editor;

	@Before
	public void openEditor() throws Exception {
		controller = TestPhotos.openEditor(320, 320);
		editor = controller.get();
	}

	/** Clicks an editor button and builds the screen it starts, as Android would. */
	private <T extends Activity> T start(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return build(shadowOf(from).getNextStartedActivity(), screen);
	}

	private <T extends Activity> T build(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The editor must be paused before the next screen is set up, because editorShows resumes
		// it; resuming an editor that was never paused would not follow the activity lifecycle.
		controller.pause();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestPhotos.idle();
		return activity;
	}

	/** Presses a Done or Cancel (the ripple layout hands clicks to its word). */
	private static void press(Activity screen, int id) {
		((MaterialRippleLayout) screen.findViewById(id)).getChildView().performClick();
		// Done and Cancel are expected to finish their screen at once, before the editor is shown
		// again.
		assertTrue(screen.isFinishing());
	}

	/** What the editor shows once it is back in front. */
	private Bitmap editorShows() {
		// Resuming makes the editor pick up what the finished screen left for it; idle then runs
		// the work that posted.
		controller.resume();
		TestPhotos.idle();
		return TestPhotos.shown(editor);
	}

	/** A finger put down on a view at the first point, moved through the others, lifted. */
	private static void drag(View view, float... points) {
		// Every event shares downTime 0, and each one's event time is its index in points, so the
		// times rise through the gesture.
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, points[i], points[i + 1], 0));
		}
		// The lift happens where the last move ended; for points 60,60,50,45 it is sent at (50,
		// 45).
		int last = points.length - 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, last + 2, MotionEvent.ACTION_UP,
				points[last], points[last + 1], 0));
	}

	private static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void assertColor(int expected, int actual, int tolerance) {
		String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertEquals(message, Color.red(expected), Color.red(actual), tolerance);
		assertEquals(message, Color.green(expected), Color.green(actual), tolerance);
		assertEquals(message, Color.blue(expected), Color.blue(actual), tolerance);
	}

	/**
	 * Decodes the background drawable and samples (10, 10), the color the saved picture should
	 * show in its corner.
	 */
	private int drawableColor(int resId) {
		return BitmapFactory.decodeResource(editor.getResources(), resId).getPixel(10, 10);
	}

	@Test
	public void pipShowsTheDraggedPhotoInTheSecondShapePickedOverTheBlurredPhoto() throws Exception {
		PIP_Activity pip = start(editor, R.id.pip, PIP_Activity.class);
		// Read before the PIP screen changes anything, so it keeps the photo's original pixels.
		Bitmap photo = EditImage.sourceBitmap;
		Gallery gallery = (Gallery) pip.findViewById(R.id.gallery);
		ImageView thumb = (ImageView) gallery.getChildAt(0);
		// Thumbnails load asynchronously; this waits up to 100 rounds of 50 ms of looper time plus
		// a 10 ms sleep.
		for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
			TestPhotos.idleFor(50);
			Thread.sleep(10);
		}
		assertTrue(BitmapFactory.decodeResource(pip.getResources(), R.drawable.thumb1)
				.sameAs(TestPhotos.shown(thumb)));
		// circle, then square
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		// The second click replaces the first shape, so the square is the one the result must
		// show.
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		// the photo lies under the blurred layer and the frame; the finger moves it by (-20, -30)
		drag(pip.findViewById(R.id.rlimg), 60, 60, 50, 45, 40, 30);
		press(pip, R.id.done);

		Bitmap shown = editorShows();
		// The PIP result is 120 pixels wide, not the photo's 320.
		assertEquals(120, shown.getWidth());
		// inside the square: the photo, moved; (24, 24) lies outside the circle
		float k = photo.getWidth() / 120f;
		// The drag moves the photo by (-20, -30), so result pixel (60, 60) shows photo point (60 +
		// 20, 60 + 30) = (80, 90), scaled by k.
		assertColor(photo.getPixel((int) (80 * k), (int) (90 * k)), shown.getPixel(60, 60), 4);
		// In the same way, (24, 24) shows photo point (44, 54); this point is outside the circle,
		// so it shows the photo only because the square replaced the circle.
		assertColor(photo.getPixel((int) (44 * k), (int) (54 * k)), shown.getPixel(24, 24), 4);
		// the square's frame (mt2, yellow)
		assertColor(Color.YELLOW, shown.getPixel(18, 60), 0);
		// outside: the blurred photo, unmoved (green 128 at mid height), not the sharp one
		assertColor(Color.rgb(Color.red(shown.getPixel(6, 60)), 128, 128), shown.getPixel(6, 60), 3);
		// At x = 6 the unmoved photo gives about column 6 × 2.67 ≈ 16, so red about 16; a
		// background moved with the drag would show column (6 + 20) × 2.67 ≈ 69.
		assertTrue(Color.red(shown.getPixel(6, 60)) < 30);
	}

	@Test
	public void pasteAfterACutOnTheSecondBackgroundDraggedIsSharedAndSavedToTheEditor() throws Exception {
		CutActivity cut = start(editor, R.id.cut, CutActivity.class);
		// The finger traces a closed square from (60, 60) through (200, 200) and back as the cut
		// outline.
		drag(cut.findViewById(R.id.cutimage), 60, 60, 200, 60, 200, 200, 60, 200, 60, 60);
		((MaterialRippleLayout) cut.findViewById(R.id.done)).getChildView().performClick();
		// Done on the cut screen starts the paste screen, which is built from that intent.
		PasteActivity paste = build(shadowOf(cut).getNextStartedActivity(), PasteActivity.class);
		Bitmap piece = CutActivity.cutBitmap;
		// The piece's middle color, sought later at the place the drag moved it to.
		int pieceColor = piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2);

		paste.findViewById(R.id.bgs).performClick();
		paste.findViewById(R.id.bg3).performClick();
		// Two backgrounds are picked in turn; the corner check later expects bg7, the last one.
		paste.findViewById(R.id.bg7).performClick();
		View cutView = paste.findViewById(R.id.imcut);
		// The centre of the piece in its parent's coordinates, so the drag starts on the piece.
		int x = (cutView.getLeft() + cutView.getRight()) / 2;
		int y = (cutView.getTop() + cutView.getBottom()) / 2;
		// Drags the piece by (40, 30) in two steps of (20, 15).
		drag(paste.findViewById(R.id.rel), x, y, x + 20, y + 15, x + 40, y + 30);

		paste.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(paste).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// removeId strips the trailing row id, leaving the collection URI the image was saved
		// into.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.removeId(stored));

		paste.findViewById(R.id.save).performClick();
		assertTrue(paste.isFinishing());
		Bitmap shown = editorShows();
		assertColor(drawableColor(R.drawable.bg7), shown.getPixel(3, 3), 0);
		// The piece's centre moved to (x + 40, y + 30), so the saved picture has the piece's
		// middle color there exactly.
		assertColor(pieceColor, shown.getPixel(x + 40, y + 30), 0);
	}

	@Test
	public void rgbScreenPreviewsTheChannelsCancelKeepsThePhotoDoneHandsTheFilteredPictureBack() {
		Bitmap before = TestPhotos.shown(editor);
		RGBEffect rgb = Robolectric.buildActivity(RGBEffect.class).setup().get();
		TestPhotos.idle();
		ImageView preview = (ImageView) rgb.findViewById(R.id.rgbimage);
		((SeekBar) rgb.findViewById(R.id.redBar)).setProgress(0);
		Bitmap seen = render(preview);
		// The preview's centre, sampled before and after the bar moves to zero.
		int c = seen.getPixel(seen.getWidth() / 2, seen.getHeight() / 2);
		assertEquals(0, Color.red(c));
		assertTrue(Color.green(c) > 100);
		press(rgb, R.id.cancel);
		// Cancel must leave the editor holding the very same Bitmap object, not a copy of it.
		assertSame(before, editorShows());

		rgb = Robolectric.buildActivity(RGBEffect.class).setup().get();
		((SeekBar) rgb.findViewById(R.id.redBar)).setProgress(0);
		press(rgb, R.id.done);
		// The editor is sampled at the preview's centre coordinates: the red channel must be gone
		// there too, while green remains.
		c = editorShows().getPixel(seen.getWidth() / 2, seen.getHeight() / 2);
		assertEquals(0, Color.red(c));
		assertTrue(Color.green(c) > 100);
	}

	@Test
	public void rgbBarsStartFullSoThePreviewIsNotDarkened() {
		RGBEffect rgb = Robolectric.buildActivity(RGBEffect.class).setup().get();
		TestPhotos.idle();
		for (int id : new int[] { R.id.redBar, R.id.greenBar, R.id.blueBar }) {
			// Each bar goes up to 300 and starts at 300.
			assertEquals(300, ((SeekBar) rgb.findViewById(id)).getMax());
			assertEquals(300, ((SeekBar) rgb.findViewById(id)).getProgress());
		}
		ImageView preview = (ImageView) rgb.findViewById(R.id.rgbimage);
		Bitmap seen = render(preview);
		int c = seen.getPixel(seen.getWidth() / 2, seen.getHeight() / 2);
		// the photo's middle (about 128, 128, 128) at gain 300/255: brighter, not down to 39%
		assertTrue(Integer.toHexString(c), Color.blue(c) >= 145 && Color.green(c) >= 145);
	}

	@Test
	public void pastePanelTogglesAndCloseKeepsTheToggleInStep() {
		// The paste screen reads its piece from CutActivity.cutBitmap, and here it is opened
		// without the cut screen, so the field is set first.
		CutActivity.cutBitmap = TestPhotos.photo(40, 40);
		PasteActivity paste = build(new Intent(editor, PasteActivity.class), PasteActivity.class);
		View panel = paste.findViewById(R.id.bgrel);
		View toggle = paste.findViewById(R.id.bgs);
		assertEquals(View.GONE, panel.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		toggle.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// The panel is open again when the close button is pressed; after that close, one toggle
		// press must open it, not close it.
		toggle.performClick();
		paste.findViewById(R.id.camgal).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void aSecondDragGoesOnFromWhereTheFirstLeftThePiece() {
		CutActivity.cutBitmap = TestPhotos.photo(40, 40);
		PasteActivity paste = build(new Intent(editor, PasteActivity.class), PasteActivity.class);
		View piece = paste.findViewById(R.id.imcut);
		// The first drag moves the piece by (+30, +10).
		drag(piece, 10, 10, 40, 20);
		drag(piece, 5, 30, -5, 50);
		// The second drag adds (-10, +20) to that, giving (20, 30); if it restarted from zero it
		// would give (-10, 20).
		assertEquals(20f, piece.getTranslationX(), 0.01f);
		assertEquals(30f, piece.getTranslationY(), 0.01f);
	}
}
