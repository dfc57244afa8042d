package jsn.xphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import unnamed.MirrorOptionAdapter;
import unnamed.ThreeDOptionAdapter;

import static jsn.xphotoeditor.TestPhotos.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mirror screen, opened from the editor's mirror button on a photo whose red grows to the right
 * and green downwards (blue is 128 all over, which tells the photo's pixels from the screen's art).
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {

	private ActivityController<EditImage> editor;
	private ActivityController<mirror> screenController;
	private mirror screen;

	/** Opens the editor on a w x h photo (it scales it to the 320 px screen width) and its mirror screen. */
	private void open(int w, int h) throws Exception {
		editor = TestPhotos.openEditor(w, h);
		editor.get().findViewById(R.id.mirror).performClick();
		Intent intent = shadowOf(editor.get()).getNextStartedActivity();
		assertEquals(mirror.class.getName(), intent.getComponent().getClassName());
		editor.pause();
		screenController = Robolectric.buildActivity(mirror.class, intent).setup();
		screen = screenController.get();
		settle();
	}

	private static void settle() {
		TestPhotos.idleFor(50);
	}

	private View container() {
		return screen.findViewById(R.id.rlImageViewForActivityMain);
	}

	private HorizontalListView list() {
		return (HorizontalListView) screen.findViewById(R.id.hrzViewForActivityMain);
	}

	private void pick(int position) {
		HorizontalListView list = list();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The MaterialRippleLayout hands its click listener to its word. */
	private void press(int id) {
		((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
	}

	private static Bitmap render(View view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	private static int red(Bitmap b, int x, int y) {
		return Color.red(b.getPixel(x, y));
	}

	private static void near(String what, int expected, int actual, int tolerance) {
		assertTrue(what + ": expected about " + expected + ", was " + actual, Math.abs(expected - actual) <= tolerance);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		container().dispatchTouchEvent(event);
		event.recycle();
	}

	/** One finger down at the first point, moved through the rest, then lifted. */
	private void drag(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 0; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		settle();
	}

	/** Fails unless most of the view shows the photo's pixels, with its red gradient. */
	private static void assertShowsPhoto(String what, View view) {
		Bitmap b = render(view);
		int photo = 0, all = 0, minRed = 255, maxRed = 0;
		for (int y = 0; y < b.getHeight(); y += 4) {
			for (int x = 0; x < b.getWidth(); x += 4) {
				int c = b.getPixel(x, y);
				all++;
				if (Color.alpha(c) == 255 && Math.abs(Color.blue(c) - 128) <= 3) {
					photo++;
					minRed = Math.min(minRed, Color.red(c));
					maxRed = Math.max(maxRed, Color.red(c));
				}
			}
		}
		assertTrue(what + ": photo pixels " + photo + " of " + all, photo * 2 > all);
		assertTrue(what + ": red from " + minRed + " to " + maxRed, maxRed - minRed > 40);
	}

	/** The first mirror: photo columns 80..239 of 320 on the left, their mirror on the right. */
	private void assertFirstMirror() {
		Bitmap b = render(container());
		int w = b.getWidth(), y = b.getHeight() / 2;
		near("left edge", 64, red(b, 2, y), 8);
		near("middle", 191, red(b, w / 2 - 3, y), 8);
		near("mirrored middle", red(b, w / 2 - 3, y), red(b, w / 2 + 2, y), 6);
		near("mirrored edge", red(b, 2, y), red(b, w - 3, y), 6);
	}

	@Test
	public void opensWithTheFirstMirrorOfThePhoto() throws Exception {
		open(320, 200);
		assertEquals(MirrorOptionAdapter.class, list().getAdapter().getClass());
		assertEquals("Right mirror", ((TextView) list().getSelectedView()).getText().toString());
		assertFirstMirror();
	}

	@Test
	public void everyMirrorItemShowsThePhoto() throws Exception {
		open(320, 200);
		assertEquals(12, list().getAdapter().getCount());
		for (int position = 0; position < 12; position++) {
			View before = ((ViewGroup) container()).getChildAt(0);
			pick(position);
			assertNotSame("mirror item " + position + " builds a new view", before, ((ViewGroup) container()).getChildAt(0));
			assertShowsPhoto("mirror item " + position, container());
		}
	}

	@Test
	public void every3DItemShowsThePhoto() throws Exception {
		open(320, 200);
		screen.findViewById(R.id.ivThreeDForActivityMain).performClick();
		settle();
		assertEquals(11, list().getAdapter().getCount());
		for (int position = 0; position < 11; position++) {
			View before = ((ViewGroup) container()).getChildAt(0);
			pick(position);
			assertNotSame("3D item " + position + " builds a new view", before, ((ViewGroup) container()).getChildAt(0));
			assertShowsPhoto("3D item " + position, container());
		}
	}

	@Test
	public void dragLeftSlidesTheSliceRight() throws Exception {
		open(320, 200);
		drag(200, 100, 180, 100, 160, 100);
		// 40 px left: the slice starts at photo column 120 instead of 80, still mirrored.
		Bitmap b = render(container());
		int y = b.getHeight() / 2;
		near("left edge", 96, red(b, 2, y), 8);
		near("mirrored edge", red(b, 2, y), red(b, b.getWidth() - 3, y), 6);
	}

	@Test
	public void toolButtonsSwitchTheLists() throws Exception {
		open(320, 200);
		screen.findViewById(R.id.ivThreeDForActivityMain).performClick();
		settle();
		assertEquals(ThreeDOptionAdapter.class, list().getAdapter().getClass());
		assertEquals("3D 1", ((TextView) list().getSelectedView()).getText().toString());
		// The 3D list opens on four columns: slice, mirror, slice, mirror.
		Bitmap b = render(container());
		int q = b.getWidth() / 4, y = b.getHeight() / 2;
		assertTrue(red(b, q / 4, y) < red(b, q * 3 / 4, y) - 20);
		assertTrue(red(b, q + q / 4, y) > red(b, q + q * 3 / 4, y) + 20);
		near("third column", red(b, q / 2, y), red(b, 2 * q + q / 2, y), 4);

		screen.findViewById(R.id.llMirrorForActivityMain).performClick();
		settle();
		assertEquals(MirrorOptionAdapter.class, list().getAdapter().getClass());
		assertEquals("Right mirror", ((TextView) list().getSelectedView()).getText().toString());
		assertFirstMirror();
	}

	@Test
	public void donePutsTheShownPictureIntoTheEditor() throws Exception {
		open(320, 200);
		pick(5);
		View upper = screen.findViewById(R.id.rlImageViewUpperForActivityMain);
		Bitmap expected = render(upper);
		press(R.id.done);
		assertTrue(screen.isFinishing());
		editor.resume();
		TestPhotos.idle();
		Bitmap result = shown(editor.get());
		assertEquals(expected.getWidth(), result.getWidth());
		assertEquals(expected.getHeight(), result.getHeight());
		for (int y = 0; y < expected.getHeight(); y += 7) {
			for (int x = 0; x < expected.getWidth(); x += 7) {
				assertEquals("pixel " + x + "," + y, expected.getPixel(x, y), result.getPixel(x, y));
			}
		}
	}

	@Test
	public void cancelLeavesTheEditorPicture() throws Exception {
		open(320, 200);
		Bitmap before = shown(editor.get());
		pick(5);
		press(R.id.cancel);
		assertTrue(screen.isFinishing());
		editor.resume();
		TestPhotos.idle();
		assertTrue(before.sameAs(shown(editor.get())));
	}

	/** The 3D strips (first-commit QuadSplitView): the slice stops at the photo's edges, and each gesture starts afresh. */
	@Test
	public void threeDDragStaysInThePhotoAndRestartsEachGesture() throws Exception {
		open(320, 200);
		screen.findViewById(R.id.ivThreeDForActivityMain).performClick();
		settle();
		View c = container();
		int x = c.getWidth() / 8, y = c.getHeight() / 2;
		// The first column shows photo columns offset..offset+79 at one column a pixel.
		near("start", (80 + x) * 255 / 319, red(render(c), x, y), 6);
		drag(300, 100, 10, 100);
		near("far left stops at the right edge", (240 + x) * 255 / 319, red(render(c), x, y), 6);
		drag(10, 100, 300, 100);
		near("far right stops at the left edge", x * 255 / 319, red(render(c), x, y), 6);

		drag(100, 100, 80, 100);
		int afterFirst = red(render(c), x, y);
		near("20 px left", (20 + x) * 255 / 319, afterFirst, 6);
		touch(MotionEvent.ACTION_DOWN, 250, 100);
		touch(MotionEvent.ACTION_MOVE, 250, 100);
		settle();
		assertEquals("a new gesture does not jump", afterFirst, red(render(c), x, y));
		touch(MotionEvent.ACTION_MOVE, 240, 100);
		touch(MotionEvent.ACTION_UP, 240, 100);
		settle();
		near("then follows the finger", (30 + x) * 255 / 319, red(render(c), x, y), 6);
	}

	/** The tiled mirrors (QuadBitmapView, TileGrid*) show a wide photo's middle band, which a drag moves, but a square photo whole. */
	@Test
	public void gridsShowTheMiddleBandOfAWidePhotoAndASquarePhotoWhole() throws Exception {
		open(320, 200);
		pick(8);
		View c = container();
		Bitmap b = render(c);
		// Top-left tile: rows 50..149 of 200.
		near("wide top", 64, Color.green(b.getPixel(c.getWidth() / 4, 1)), 10);
		drag(100, 120, 100, 100, 100, 80);
		assertTrue("dragged up shows lower rows", Color.green(render(c).getPixel(c.getWidth() / 4, 1)) > 80);

		for (int position : new int[] {8, 10, 11}) {
			open(200, 200);
			pick(position);
			c = container();
			b = render(c);
			near("square top " + position, 0, Color.green(b.getPixel(c.getWidth() / 8, 1)), 12);
			drag(100, 120, 100, 100, 100, 80);
			assertTrue("square stays " + position, b.sameAs(render(c)));
		}
	}

	/** No effect view, mirror or 3D (the fourth 3D item is MirrorSliderReverseView), keeps a closed screen. */
	@Test
	public void aClosedScreenIsNotKeptByItsEffectViews() throws Exception {
		open(320, 200);
		for (int position = 0; position < 12; position++) {
			pick(position);
		}
		screen.findViewById(R.id.ivThreeDForActivityMain).performClick();
		settle();
		for (int position = 0; position < 11; position++) {
			pick(position);
		}
		pick(4);
		press(R.id.cancel);
		screenController.pause().stop().destroy();
		// Lets the looper run what the closed screen's views had queued (autofill, scroll bars).
		TestPhotos.idleFor(3000);
		WeakReference<mirror> closed = new WeakReference<>(screen);
		screen = null;
		screenController = null;
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}
}
