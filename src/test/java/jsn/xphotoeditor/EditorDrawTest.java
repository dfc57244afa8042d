/*
 * Robolectric tests for the draw dialog that the editor's draw button opens. Before each test, the
 * shared static paint colour and line style are reset; the dialog is opened and laid out at screen
 * size, so the DrawingView has a real size, and synthetic strokes are fed to it. Results are
 * checked two ways: layer() renders the drawing view alone to show strokes before done, and
 * onPicture maps view points into picture pixels to check the bitmap the editor shows after done.
 * The colour picker is driven through its swatch tags and its ok and cancel buttons.
 */
package jsn.xphotoeditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import unnamed.DrawUtils;
import unnamed.DrawingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The draw dialog as the editor opens it: strokes, line styles, the colour picker, brush size, erase, clear. */
@RunWith(RobolectricTestRunner.class)
public class EditorDrawTest {
	private static final int BLUE = 0xff0000ff;
	private static final int RED = 0xffff0000;
	private EditImage editor;
	private Dialog dialog;
	private DrawingView drawView;

	@Before
	public void setUp() throws Exception {
		// DrawUtils.paintColor and the line style are static and outlive a test, so they are set
		// back to white and style 1 each time; otherwise one test's picked colour would carry into
		// the next.
		DrawUtils.paintColor = 0xffffffff;
		DrawUtils.lineStyle = 1;
		DrawingView.setLineStyle(1);
		// Each test starts from a 320 × 240 photo opened in the editor.
		editor = TestPhotos.openEditor(320, 240).get();
	}

	/** Clicks the editor's draw button and lays the dialog out on the screen. */
	private void openDraw() {
		editor.findViewById(R.id.draw).performClick();
		TestPhotos.idle();
		dialog = ShadowDialog.getLatestDialog();
		View decor = dialog.getWindow().getDecorView();
		int w = editor.getResources().getDisplayMetrics().widthPixels;
		int h = editor.getResources().getDisplayMetrics().heightPixels;
		// Measuring and laying out the decor at the display size gives the drawing view the
		// nonzero width and height checked below; strokes are placed as fractions of that size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		ViewGroup drawing = (ViewGroup) dialog.findViewById(R.id.drawing);
		drawView = null;
		// The DrawingView is found by type among the drawing container's children. If there are
		// several, the last one is used; if there is none, drawView stays null and the check below
		// throws.
		for (int i = 0; i < drawing.getChildCount(); i++) {
			if (drawing.getChildAt(i) instanceof DrawingView) {
				drawView = (DrawingView) drawing.getChildAt(i);
			}
		}
		assertTrue(drawView.getWidth() > 0 && drawView.getHeight() > 0);
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
		// Runs pending work so the click's effects are in place before the next step.
		TestPhotos.idle();
	}

	/** Done is a MaterialRippleLayout, which hands its click listener to its word. */
	private void clickDone() {
		((ViewGroup) dialog.findViewById(R.id.done)).getChildAt(0).performClick();
		TestPhotos.idle();
	}

	private void stroke(float x1, float y1, float x2, float y2) {
		// DOWN, then ten evenly spaced MOVEs 10 ms apart, then UP 120 ms after DOWN. From (0, 0)
		// to (100, 0), the moves land at x = 10, 20, …, 100.
		long t = SystemClock.uptimeMillis();
		drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Picks a colour in the picker the colour button opens: a swatch (or none), then ok or cancel. */
	private void pickColour(Integer swatch, boolean ok) {
		click(R.id.ShadowColor_btn);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		if (swatch != null) {
			// Swatches are found by a tag equal to their colour as an Integer. A null swatch skips
			// the tap, so ok keeps whatever the picker started with.
			picker.getWindow().getDecorView().findViewWithTag(swatch).performClick();
		}
		picker.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		TestPhotos.idle();
	}

	/** The point of the picture done gives for the point (x, y) of the drawing view. */
	private int[] onPicture(float x, float y) {
		View rel = dialog.findViewById(R.id.relmain);
		int[] a = new int[2];
		int[] b = new int[2];
		drawView.getLocationInWindow(a);
		rel.getLocationInWindow(b);
		// This treats relmain's area as the whole picture: the view point is offset by the drawing
		// view's place inside relmain, then scaled by source size over relmain size. With relmain
		// 640 wide at window x 0, the drawing view at x 20 and a source 320 wide, view x 100 gives
		// (20 + 100) × 0.5 = 60.
		float sx = (float) EditImage.sourceBitmap.getWidth() / rel.getWidth();
		float sy = (float) EditImage.sourceBitmap.getHeight() / rel.getHeight();
		return new int[] { (int) ((a[0] - b[0] + x) * sx), (int) ((a[1] - b[1] + y) * sy) };
	}

	private static boolean isBlue(int c) {
		// Loose thresholds allow for soft, blended stroke edges.
		return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
	}

	private static boolean near(int c, int d) {
		// Both colours must be opaque, and every channel must differ by less than 30.
		return Color.alpha(c) == 255 && Color.alpha(d) == 255 && Math.abs(Color.red(c) - Color.red(d)) < 30 && Math.abs(Color.green(c) - Color.green(d)) < 30
				&& Math.abs(Color.blue(c) - Color.blue(d)) < 30;
	}

	/** Rows of blue at column x of the picture around row y. */
	private static int blueRows(Bitmap b, int x, int y) {
		int n = 0;
		// Scans up to 80 rows, clipped to the bitmap: at y = 10 it counts rows 0 to 49.
		for (int r = Math.max(0, y - 40); r < Math.min(b.getHeight(), y + 40); r++) {
			n += isBlue(b.getPixel(x, r)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void strokeInPickedStyleAndColourThickerBrushAndEraseShowOnPictureAfterDone() {
		Bitmap before = TestPhotos.shown(editor);
		openDraw();
		// draw6 is the style this test and the clear test expect to paint in the picked colour.
		click(R.id.draw6);
		pickColour(BLUE, true);
		assertEquals(BLUE, DrawUtils.paintColor);
		float w = drawView.getWidth();
		float h = drawView.getHeight();
		stroke(w * 0.1f, h * 0.25f, w * 0.9f, h * 0.25f);
		// The size button thickens the brush: the second line must be more than 3 rows thicker
		// than the first, measured at the same column.
		click(R.id.Size_btn);
		stroke(w * 0.1f, h * 0.75f, w * 0.9f, h * 0.75f);
		// In erase mode, a top-to-bottom stroke 30% across cuts both lines; where it crosses the
		// thin line, the picture must return to near its old colour.
		click(R.id.Erase_btn);
		stroke(w * 0.3f, 1, w * 0.3f, h - 1);
		clickDone();

		Bitmap after = TestPhotos.shown(editor);
		// Done replaces the shown bitmap with a different object of the same size.
		assertNotSame(before, after);
		assertEquals(before.getWidth(), after.getWidth());
		assertEquals(before.getHeight(), after.getHeight());
		int[] thin = onPicture(w * 0.6f, h * 0.25f);
		int[] thick = onPicture(w * 0.6f, h * 0.75f);
		assertTrue(isBlue(after.getPixel(thin[0], thin[1])));
		assertTrue(isBlue(after.getPixel(thick[0], thick[1])));
		int thinRows = blueRows(after, thin[0], thin[1]);
		assertTrue(thinRows > 2 && blueRows(after, thick[0], thick[1]) > thinRows + 3);
		int[] erased = onPicture(w * 0.3f, h * 0.25f);
		assertTrue(near(before.getPixel(erased[0], erased[1]), after.getPixel(erased[0], erased[1])));
		// A point between the two lines shows that drawing left the rest of the picture alone.
		int[] away = onPicture(w * 0.6f, h * 0.5f);
		assertTrue(near(before.getPixel(away[0], away[1]), after.getPixel(away[0], away[1])));
		// Done also closes the dialog.
		assertFalse(dialog.isShowing());
	}

	private Bitmap layer() {
		// Draws only the DrawingView into a bitmap that starts transparent, so alpha 0 means no
		// stroke at that point.
		Bitmap b = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
		drawView.draw(new Canvas(b));
		return b;
	}

	private static String signature(Bitmap b) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// A hash of every pixel stands for the layer's look; two layers with equal hashes count as
		// the same.
		return java.util.Arrays.hashCode(px) + "";
	}

	@Test
	public void eachLineStyleButtonDrawsItsOwnLineAndTheRandomStyleChangesColourPerStroke() {
		openDraw();
		pickColour(BLUE, true);
		int[] buttons = { R.id.draw1, R.id.draw2, R.id.draw3, R.id.draw4, R.id.draw5, R.id.draw6, R.id.draw7 };
		Set<String> looks = new HashSet<>();
		float w = drawView.getWidth();
		float h = drawView.getHeight();
		for (int id : buttons) {
			// Refresh empties the layer, as the clear test shows, so each signature holds only
			// this style's stroke; Glow is clicked in every round.
			click(R.id.Refresh_btn);
			click(R.id.Glow_btn);
			click(id);
			stroke(w * 0.2f, h / 2, w * 0.8f, h / 2);
			Bitmap layer = layer();
			assertTrue(Color.alpha(layer.getPixel((int) (w / 2), (int) (h / 2))) > 0);
			looks.add(signature(layer));
		}
		// Seven buttons must give seven distinct looks: no two styles may render alike.
		assertEquals(7, looks.size());
		// draw5 is style 7: each stroke takes a colour of its own, not the picked one.
		click(R.id.draw5);
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < 3; i++) {
			click(R.id.Refresh_btn);
			stroke(w * 0.2f, h / 2, w * 0.8f, h / 2);
			colours.add(layer().getPixel((int) (w / 2), (int) (h / 2)));
		}
		// Across three strokes at least two colours must differ, and none may be the picked blue.
		assertTrue(colours.size() > 1);
		assertFalse(colours.contains(BLUE));
	}

	@Test
	public void colourPickerCancelKeepsTheColourAndOkWithoutATapGivesTheInitialWhite() {
		openDraw();
		pickColour(BLUE, true);
		pickColour(RED, false);
		// Cancel leaves the earlier blue in place.
		assertEquals(BLUE, DrawUtils.paintColor);
		pickColour(null, true);
		// Ok without a tap gives white, the colour the picker starts with, not the current blue.
		assertEquals(0xffffffff, DrawUtils.paintColor);
	}

	@Test
	public void clearWipesStrokesAndPickingAStyleAfterEraseDrawsAgain() {
		Bitmap before = TestPhotos.shown(editor);
		openDraw();
		pickColour(BLUE, true);
		float w = drawView.getWidth();
		float h = drawView.getHeight();
		click(R.id.Erase_btn);
		stroke(w * 0.1f, h / 3, w * 0.9f, h / 3);
		// After Erase_btn, a stroke on an empty layer leaves it transparent.
		assertEquals(0, Color.alpha(layer().getPixel((int) (w / 2), (int) (h / 3))));
		// Picking a style ends erase mode, so the same stroke now paints blue.
		click(R.id.draw6);
		stroke(w * 0.1f, h / 3, w * 0.9f, h / 3);
		assertTrue(isBlue(layer().getPixel((int) (w / 2), (int) (h / 3))));
		// Refresh wipes the blue stroke from the layer.
		click(R.id.Refresh_btn);
		assertEquals(0, Color.alpha(layer().getPixel((int) (w / 2), (int) (h / 3))));
		clickDone();
		Bitmap after = TestPhotos.shown(editor);
		int[] p = onPicture(w / 2, h / 3);
		// With the layer cleared before done, the picture stays near its old colour at that point.
		assertTrue(near(before.getPixel(p[0], p[1]), after.getPixel(p[0], p[1])));
	}
}
