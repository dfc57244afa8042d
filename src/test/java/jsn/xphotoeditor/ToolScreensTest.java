package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.BlurUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tool screens started from the editor's buttons: instafill, blur, effects, curves and cut.
 * The editor scales its photo to the 320 px wide screen without smoothing, so a 4x3 photo becomes
 * 320x240 of sharp 80 px blocks: red 0, 85, 170, 255 across, green 0, 127, 255 down, blue 128.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
	private ActivityController<EditImage> controller;
	private EditImage editor;
	private Bitmap before;

	@Before
	public void openEditor() throws Exception {
		open(4, 3);
	}

	private void open(int w, int h) throws Exception {
		controller = TestPhotos.openEditor(w, h);
		editor = controller.get();
		before = TestPhotos.shown(editor);
	}

	/** Clicks an editor button and builds the screen it starts, as Android would. */
	private <T extends Activity> T tool(int button, Class<T> screen) {
		editor.findViewById(button).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		controller.pause();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestPhotos.idle();
		return activity;
	}

	/** Presses a Done or Cancel (the word inside the ripple) and gives what the editor then shows. */
	private Bitmap press(Activity screen, int button) {
		((ViewGroup) screen.findViewById(button)).getChildAt(0).performClick();
		assertTrue(screen.isFinishing());
		controller.resume();
		TestPhotos.idle();
		return TestPhotos.shown(editor);
	}

	private static void assertColor(int expected, int actual, int tolerance) {
		String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertEquals(message, Color.alpha(expected), Color.alpha(actual), tolerance);
		assertEquals(message, Color.red(expected), Color.red(actual), tolerance);
		assertEquals(message, Color.green(expected), Color.green(actual), tolerance);
		assertEquals(message, Color.blue(expected), Color.blue(actual), tolerance);
	}

	private static void assertSamePixels(Bitmap expected, Bitmap actual) {
		assertEquals(expected.getWidth(), actual.getWidth());
		assertEquals(expected.getHeight(), actual.getHeight());
		for (int y = 0; y < expected.getHeight(); y += 7) {
			for (int x = 0; x < expected.getWidth(); x += 7) {
				assertEquals(expected.getPixel(x, y), actual.getPixel(x, y));
			}
		}
	}

	@Test
	public void instafillPutsThePhotoOnABlurredSquare() {
		Bitmap result = press(tool(R.id.instafill, Insta_Activity.class), R.id.done);

		assertEquals(320, result.getWidth());
		assertEquals(320, result.getHeight());
		// The photo itself, unchanged, in rows 40..279.
		assertEquals(before.getPixel(150, 20), result.getPixel(150, 60));
		assertEquals(before.getPixel(300, 230), result.getPixel(300, 270));
		// Above it the fill: the photo scaled by 4/3 (a block edge at x = 160) and blurred, so
		// 10 px left of the edge red is well past the block's 85.
		int fill = result.getPixel(150, 20);
		assertEquals(255, Color.alpha(fill));
		assertEquals(128, Color.blue(fill), 2);
		assertTrue(Integer.toHexString(fill), Color.red(fill) > 100 && Color.red(fill) < 130);
	}

	@Test
	public void blurSoftensTheEdgesByTheChosenStrength() {
		BlurActivity screen = tool(R.id.blur, BlurActivity.class);
		((SeekBar) screen.findViewById(R.id.blurseekbar)).setProgress(10);
		Bitmap result = press(screen, R.id.done);

		assertEquals(320, result.getWidth());
		assertEquals(240, result.getHeight());
		// On the edge between red 0 and 85 red is about halfway; 40 px from any edge it is untouched.
		int edge = Color.red(result.getPixel(80, 40));
		assertTrue("red " + edge, edge > 30 && edge < 55);
		assertColor(before.getPixel(40, 40), result.getPixel(40, 40), 0);
	}

	@Test
	public void effectsReplaceEachOtherAndTheLastIsKept() {
		ImageDActivity screen = tool(R.id.effect, ImageDActivity.class);
		screen.findViewById(R.id.effect_invert).performClick();
		Bitmap preview = TestPhotos.shown((ImageView) screen.findViewById(R.id.effectimage));
		assertColor(Color.rgb(170, 128, 127), preview.getPixel(100, 100), 1);

		screen.findViewById(R.id.effect_grey).performClick();
		int grey = press(screen, R.id.done).getPixel(100, 100);
		// Grey of the photo's (85, 127, 128), not of the inverted picture: about 118 on each channel.
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.red(grey), Color.blue(grey));
		assertEquals(118, Color.red(grey), 3);
	}

	@Test
	public void curvesBrightenThroughTheGammaCurve() {
		CurvesEffect screen = tool(R.id.curv, CurvesEffect.class);
		// 75 is gamma 0.5: every channel goes to 255 * sqrt(c / 255).
		((SeekBar) screen.findViewById(R.id.curveseekbar)).setProgress(75);
		Bitmap result = press(screen, R.id.done);

		assertEquals(240, result.getHeight());
		assertColor(Color.rgb(147, 180, 181), result.getPixel(100, 100), 1);
		assertColor(Color.rgb(0, 0, 181), result.getPixel(10, 10), 1);
	}

	/** Drags a finger through the given photo points on the cut screen's picture. */
	private static void trace(CutActivity screen, float... photoPoints) {
		CutActivity.TraceView view = (CutActivity.TraceView) screen.findViewById(R.id.cutimage);
		Matrix matrix = new Matrix(view.getImageMatrix());
		float[] points = photoPoints.clone();
		matrix.mapPoints(points);
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, points[i], points[i + 1], 0));
		}
	}

	@Test
	public void cutTakesTheTracedRegionToThePasteScreen() {
		CutActivity screen = tool(R.id.cut, CutActivity.class);
		trace(screen, 40, 40, 120, 40, 200, 40, 120, 120, 40, 200, 40, 100, 40, 40);
		((ViewGroup) screen.findViewById(R.id.done)).getChildAt(0).performClick();

		Intent paste = shadowOf(screen).getNextStartedActivity();
		assertEquals(PasteActivity.class.getName(), paste.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Bitmap cut = CutActivity.cutBitmap;
		assertEquals(160, cut.getWidth(), 1);
		assertEquals(160, cut.getHeight(), 1);
		// Inside the traced triangle the photo, outside it nothing.
		assertColor(before.getPixel(60, 60), cut.getPixel(20, 20), 0);
		assertColor(before.getPixel(180, 50), cut.getPixel(140, 10), 0);
		assertEquals(0, Color.alpha(cut.getPixel(140, 140)));
		assertEquals(0, Color.alpha(cut.getPixel(100, 100)));
	}

	@Test
	public void cutWithoutATracedAreaStaysAndSaysWhy() {
		CutActivity.cutBitmap = null;
		CutActivity screen = tool(R.id.cut, CutActivity.class);
		// Nothing traced, then a tap, then a straight stroke: none of them encloses anything.
		((ViewGroup) screen.findViewById(R.id.done)).getChildAt(0).performClick();
		trace(screen, 50, 50, 50, 50);
		((ViewGroup) screen.findViewById(R.id.done)).getChildAt(0).performClick();
		trace(screen, 20, 100, 150, 100, 300, 100);
		((ViewGroup) screen.findViewById(R.id.done)).getChildAt(0).performClick();

		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		assertNull(CutActivity.cutBitmap);
		assertEquals(screen.getString(R.string.tools_cut_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doneUntouchedKeepsThePhotoAndCancelKeepsItAlways() {
		// Curves start on the straight line, effects on the original.
		assertSamePixels(before, press(tool(R.id.curv, CurvesEffect.class), R.id.done));
		assertSamePixels(before, press(tool(R.id.effect, ImageDActivity.class), R.id.done));

		BlurActivity blur = tool(R.id.blur, BlurActivity.class);
		((SeekBar) blur.findViewById(R.id.blurseekbar)).setProgress(20);
		assertSamePixels(before, press(blur, R.id.cancel));
		assertSamePixels(before, press(tool(R.id.instafill, Insta_Activity.class), R.id.cancel));
		CutActivity cut = tool(R.id.cut, CutActivity.class);
		trace(cut, 40, 40, 200, 40, 40, 200, 40, 40);
		assertSamePixels(before, press(cut, R.id.cancel));
		assertNull(shadowOf(cut).getNextStartedActivity());
	}

	@Test
	public void blurMakesANewPictureAtEveryRadius() {
		Bitmap photo = TestPhotos.photo(40, 6);
		int[] original = new int[240];
		photo.getPixels(original, 0, 40, 0, 0, 40, 6);

		// 0 is no blur, but still a new bitmap: PIP recycles what it gets back.
		Bitmap copy = BlurUtil.blur(photo, 0);
		assertNotSame(photo, copy);
		assertSamePixels(photo, copy);

		// A radius past the picture's height (the bar's 25 on a thin strip) all but evens out its columns.
		Bitmap strip = BlurUtil.blur(photo, 25);
		assertEquals(40, strip.getWidth());
		assertEquals(6, strip.getHeight());
		assertEquals(Color.green(strip.getPixel(20, 0)), Color.green(strip.getPixel(20, 5)), 5);
		int[] after = new int[240];
		photo.getPixels(after, 0, 40, 0, 0, 40, 6);
		assertArrayEquals(original, after);

		// One flat colour stays exactly that colour, edges included, at any radius.
		Bitmap flat = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		flat.eraseColor(Color.rgb(200, 100, 51));
		Bitmap blurred = BlurUtil.blur(flat, 25);
		assertEquals(Color.rgb(200, 100, 51), blurred.getPixel(0, 0));
		assertEquals(Color.rgb(200, 100, 51), blurred.getPixel(29, 19));
		assertEquals(Color.rgb(200, 100, 51), blurred.getPixel(15, 10));
	}
}
