/*
 * Robolectric tests that drive the editor's dialog tools end to end. Each test builds an editor,
 * opens a tool's dialog from its button id, moves a SeekBar or taps a choice, and presses done or
 * cancel. It then reads a pixel of the shown bitmap and compares it with a value computed from the
 * pixel before. over and middleOf compute the expected colours for the overlay and blend tools.
 * filterDialog holds the steps shared by the four GPUImage renderer tests and returns the filter,
 * so each test checks the value that the bar's end set.
 */
package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import static jsn.xphotoeditor.EditorTest.assertColor;
import static jsn.xphotoeditor.EditorTest.editor;
import static jsn.xphotoeditor.EditorTest.open;
import static jsn.xphotoeditor.EditorTest.press;
import static jsn.xphotoeditor.TestPhotos.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor's dialog tools, each opened from its button, used and closed with done or cancel. */
@RunWith(RobolectricTestRunner.class)
public class EditorDialogsTest {

	/** top drawn over bottom with a paint alpha of alpha (0..255). */
	private static int over(int bottom, int top, int alpha) {
		// The effective opacity is the paint alpha times the top colour's own alpha, both as
		// fractions. For alpha 70 over an opaque top, a = 70/255 ≈ 0.2745, so a red channel of 200
		// under a top of 100 becomes round(200 × 0.7255 + 100 × 0.2745) = 173.
		float a = alpha / 255f * Color.alpha(top) / 255f;
		// Each channel is a linear mix rounded to the nearest integer, and Color.rgb makes the
		// result opaque.
		return Color.rgb(Math.round(Color.red(bottom) * (1 - a) + Color.red(top) * a),
				Math.round(Color.green(bottom) * (1 - a) + Color.green(top) * a),
				Math.round(Color.blue(bottom) * (1 - a) + Color.blue(top) * a));
	}

	private static int middleOf(int drawable) {
		Bitmap art = BitmapFactory.decodeResource(
				RuntimeEnvironment.getApplication().getResources(), drawable);
		// Reads pixel (width/2, height/2); for odd sizes, integer division picks the pixel just
		// left of and above the true centre.
		return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
	}

	@Test
	public void brightnessBarLightensThePicture() throws Exception {
		EditImage editor = editor();
		int before = shown(editor).getPixel(100, 50);
		Dialog dialog = open(editor, R.id.tone);
		((SeekBar) dialog.findViewById(R.id.brightseekbar)).setProgress(150);
		press(dialog, R.id.done);
		int after = shown(editor).getPixel(100, 50);
		// Progress 150 is expected to add 50 to each channel. Only red is capped at 255, so the
		// sample pixel at (100, 50) needs green and blue of at most 205 for this expectation to
		// hold.
		assertColor(Color.rgb(Math.min(255, Color.red(before) + 50), Color.green(before) + 50,
				Color.blue(before) + 50), after, 1);
	}

	@Test
	public void cancelLeavesThePictureAsItWas() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		Dialog dialog = open(editor, R.id.tone);
		((SeekBar) dialog.findViewById(R.id.brightseekbar)).setProgress(10);
		press(dialog, R.id.cancel);
		// assertSame requires cancel to keep the very same Bitmap object shown, not a recomputed
		// copy with equal pixels.
		assertSame(before, shown(editor));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rgbDialogScalesTheChannels() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		Dialog dialog = open(editor, R.id.rgblinear);
		SeekBar red = (SeekBar) dialog.findViewById(R.id.redBar);
		// The bars start full (300 of 300), not clamped at 100.
		assertEquals(300, red.getMax());
		assertEquals(300, ((SeekBar) dialog.findViewById(R.id.greenBar)).getProgress());
		red.setProgress(0);
		press(dialog, R.id.done);
		Bitmap after = shown(editor);
		// Samples 10 px in from the right edge at mid-height, at the same point in both bitmaps.
		int x = after.getWidth() - 10;
		int y = after.getHeight() / 2;
		int source = before.getPixel(before.getWidth() - 10, y);
		// Guards the sample point: the source must be strongly red there, or zeroing the red bar
		// would show no change.
		assertTrue(Color.red(source) > 200);
		// Red gone; green and blue at 300/255 of the source.
		assertColor(Color.rgb(0, Math.min(255, Color.green(source) * 300 / 255),
				Color.blue(source) * 300 / 255), after.getPixel(x, y), 3);
	}

	@Test
	public void saturationAtZeroGivesGrey() throws Exception {
		EditImage editor = editor();
		Dialog dialog = open(editor, R.id.saturation);
		((SeekBar) dialog.findViewById(R.id.saturationseekbar)).setProgress(0);
		press(dialog, R.id.done);
		int pixel = shown(editor).getPixel(300, 20);
		// Equal channels (within 1) mean grey; the grey level itself is not checked.
		assertEquals(Color.red(pixel), Color.green(pixel), 1);
		assertEquals(Color.green(pixel), Color.blue(pixel), 1);
	}

	/** Opens a renderer dialog, checks its filter and moves its bar to the end, then presses done. */
	private static <T> T filterDialog(int button, int view, int bar, Class<T> filterType)
			throws Exception {
		EditImage editor = editor();
		Dialog dialog = open(editor, button);
		GPUImageView renderer = (GPUImageView) dialog.findViewById(view);
		assertTrue(filterType.isInstance(renderer.getFilter()));
		// Every renderer bar starts at 50 and is then moved to 100.
		assertEquals(50, ((SeekBar) dialog.findViewById(bar)).getProgress());
		// The filter is read from the renderer before the bar moves. The value asserted later is
		// still the one the move set, because it is this same object.
		T filter = filterType.cast(renderer.getFilter());
		((SeekBar) dialog.findViewById(bar)).setProgress(100);
		press(dialog, R.id.done);
		return filter;
	}

	@Test
	public void fisheyeBarSetsTheBulge() throws Exception {
		// The bar's end gives a bulge scale of 1, a sharpness of 4, a hue of 360 and a
		// white-balance temperature of 8000 in the tests below.
		assertEquals(1f, filterDialog(R.id.fisheye, R.id.gpuimage, R.id.fisheyeseekbar,
				GPUImageBulgeDistortionFilter.class).getScale(), 1e-4);
	}

	@Test
	public void sharpnessBarSetsTheSharpness() throws Exception {
		assertEquals(4f, filterDialog(R.id.sharpness, R.id.sharpnessimage, R.id.sharpseekbar,
				GPUImageSharpenFilter.class).getSharpness(), 1e-4);
	}

	@Test
	public void hueBarSetsTheHue() throws Exception {
		assertEquals(360f, filterDialog(R.id.hsl, R.id.hslimage, R.id.hslseekbar,
				GPUImageHueFilter.class).getHue(), 1e-4);
	}

	@Test
	public void whiteBalanceBarSetsTheTemperature() throws Exception {
		assertEquals(8000f, filterDialog(R.id.whitebal, R.id.whiteimage, R.id.whiteseekbar,
				GPUImageWhiteBalanceFilter.class).getTemperature(), 1e-2);
	}

	@Test
	public void overlayIsDrawnFaintlyOverThePicture() throws Exception {
		EditImage editor = editor();
		int before = shown(editor).getPixel(160, 80);
		Dialog dialog = open(editor, R.id.overlay);
		// Tapping a1 is expected to draw drawable o1, whose centre colour is blended at paint
		// alpha 70 for the expected pixel.
		dialog.findViewById(R.id.a1).performClick();
		press(dialog, R.id.done);
		assertColor(over(before, middleOf(R.drawable.o1), 70), shown(editor).getPixel(160, 80), 3);
	}

	@Test
	public void blendUntouchedBlendsAtTheBarsStart() throws Exception {
		EditImage editor = editor();
		// A dialog left at the strongest blend and cancelled does not carry over.
		Dialog first = open(editor, R.id.blend);
		((SeekBar) first.findViewById(R.id.blendseekbar)).setProgress(200);
		press(first, R.id.cancel);
		int before = shown(editor).getPixel(160, 80);
		Dialog dialog = open(editor, R.id.blend);
		// A fresh dialog starts its blend bar at 100, not at the 200 left in the cancelled one.
		assertEquals(100, ((SeekBar) dialog.findViewById(R.id.blendseekbar)).getProgress());
		dialog.findViewById(R.id.blend1).performClick();
		press(dialog, R.id.done);
		// The expected pixel is blend1's centre colour drawn at paint alpha 100 over the old
		// pixel.
		assertColor(over(before, middleOf(R.drawable.blend1), 100), shown(editor).getPixel(160, 80), 3);
	}

	@Test
	public void frameBorderCoversThePictureEdge() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		Dialog dialog = open(editor, R.id.frame);
		dialog.findViewById(R.id.frame1).performClick();
		press(dialog, R.id.done);
		Bitmap after = shown(editor);
		Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.f1);
		// The picture's corner takes the frame art's own corner colour, while its middle stays
		// within 1 of the old colour.
		assertColor(frame.getPixel(0, 0), after.getPixel(0, 0), 3);
		assertColor(before.getPixel(160, 80), after.getPixel(160, 80), 1);
	}

	@Test
	public void vignetteShowsOnceInTheResult() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		Dialog dialog = open(editor, R.id.vignette);
		press(dialog, R.id.done);
		Bitmap after = shown(editor);
		// The result must stay 320 by 160, so (319, 159) below is its bottom-right corner.
		assertEquals(320, after.getWidth());
		assertEquals(160, after.getHeight());
		// The middle is untouched; the corner, at the oval's edge, is darkened by about half
		// (intensity -50), once: twice would leave about a quarter.
		assertColor(before.getPixel(160, 80), after.getPixel(160, 80), 2);
		int corner = before.getPixel(319, 159);
		// Each channel is halved with integer division: a corner of (200, 101, 50) expects (100,
		// 50, 25), with a wide tolerance of 12.
		assertColor(Color.rgb(Color.red(corner) / 2, Color.green(corner) / 2, Color.blue(corner) / 2),
				after.getPixel(319, 159), 12);
	}

	@Test
	public void vignetteFeatherBarKeepsToTheViewsLimit() throws Exception {
		EditImage editor = editor();
		Dialog dialog = open(editor, R.id.vignette);
		SeekBar feather = (SeekBar) dialog.findViewById(R.id.seekBar2);
		// The feather bar starts at 35.
		assertEquals(35, feather.getProgress());
		feather.setProgress(0);
		// Setting 0 is raised to 10, so 10 is the bar's lower limit.
		assertEquals(10, feather.getProgress());
		// The vignette view is reached through its static activeInstance, and its feather follows
		// the bar as progress / 100: 10 gives 0.1.
		assertEquals(0.1f, ImageViewVignette.activeInstance.getVignetteFeather(), 1e-6);
	}
}
