/*
 * Robolectric tests for what the editor adds over the photo, and for how it saves: stickers picked
 * from the gallery, text made in TextActivity, and the saved PNG handed to Share_activity. Added
 * views go into the textimg container. The tests drag them with synthetic touches, long-press them
 * to reach a confirm dialog, and render the rlimg container to read what the picture shows. The
 * save tests read the file back from the app folder on external storage, check the media-scan
 * broadcast and follow the intents into the share screen and its chooser.
 */
package jsn.xphotoeditor;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import unnamed.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, text and save as the editor joins them: StickerAdapter, StickerTouchListener, TextActivity, Share_activity. */
@RunWith(RobolectricTestRunner.class)
public class EditorStickerTextTest {

	private static ViewGroup layer(EditImage editor) {
		return (ViewGroup) editor.findViewById(R.id.textimg);
	}

	/** Shows the sticker gallery and taps its first sticker; gives the view added to the picture. */
	private static ImageView addSticker(EditImage editor) {
		editor.findViewById(R.id.sticker).performClick();
		Gallery gallery = (Gallery) editor.findViewById(R.id.gview_Emogies);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// The gallery must hold exactly one item per entry of AdConfig.stickerResIds.
		assertEquals(AdConfig.stickerResIds.length, gallery.getAdapter().getCount());
		int before = layer(editor).getChildCount();
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		TestPhotos.idle();
		assertEquals(before + 1, layer(editor).getChildCount());
		// Tapping item 0 adds exactly one child; the new sticker is the child at the old count,
		// the end of the list.
		return (ImageView) layer(editor).getChildAt(before);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void drag(View v, float dx, float dy) {
		// The drag goes down at (100, 100), makes two moves that reach (100 + dx, 100 + dy), then
		// lifts. The view is expected to end dx, dy from where it started, however the motion is
		// split.
		touch(v, MotionEvent.ACTION_DOWN, 100, 100);
		touch(v, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
		touch(v, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(v, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		TestPhotos.idle();
	}

	/** Holds a finger still on v for the long-press time; gives the dialog that asks, or null. */
	private static AlertDialog longPress(View v) {
		// Clearing the latest-dialog record first means that a null result shows this press opened
		// no dialog.
		ShadowAlertDialog.reset();
		touch(v, MotionEvent.ACTION_DOWN, 50, 50);
		// The finger stays down for 50 ms past the long-press timeout, which is long enough for
		// the task StickerTouchListener posts on DOWN to run.
		TestPhotos.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
		touch(v, MotionEvent.ACTION_UP, 50, 50);
		TestPhotos.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** What the picture container (photo, stickers, text) draws. */
	private static Bitmap composed(EditImage editor) {
		View rl = editor.findViewById(R.id.rlimg);
		// Renders rlimg with its children (photo, stickers, text) into a bitmap of the container's
		// size.
		Bitmap b = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
		rl.draw(new Canvas(b));
		return b;
	}

	/** The middle of v in the picture container's pixels. */
	private static int[] middleOnPicture(EditImage editor, View v) {
		int[] a = new int[2];
		int[] b = new int[2];
		v.getLocationInWindow(a);
		editor.findViewById(R.id.rlimg).getLocationInWindow(b);
		// The window-position difference plus half the view's size: a view 40 px wide at window x
		// 120, over rlimg at x 20, gives 120 - 20 + 20 = 120.
		return new int[] { a[0] - b[0] + v.getWidth() / 2, a[1] - b[1] + v.getHeight() / 2 };
	}

	@Test
	public void stickerAddedFromGalleryIsDraggedOnThePictureAndDeletedAfterYes() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		ImageView sticker = addSticker(editor);
		assertNotNull(sticker.getDrawable());
		float x = sticker.getX();
		float y = sticker.getY();
		drag(sticker, 60, 40);
		// A drag of (60, 40) moves the sticker by exactly that, within half a pixel.
		assertEquals(x + 60, sticker.getX(), 0.5f);
		assertEquals(y + 40, sticker.getY(), 0.5f);
		int[] m = middleOnPicture(editor, sticker);
		int c = composed(editor).getPixel(m[0], m[1]);
		// Relies on the first sticker being strongly red at its centre, so the sticker shows on
		// the composed picture.
		assertTrue(Color.red(c) > 200 && Color.green(c) < 90 && Color.blue(c) < 90);

		AlertDialog confirm = longPress(sticker);
		assertNotNull(confirm);
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "YES"
		TestPhotos.idle();
		// indexOfChild returns -1, so the sticker is no longer in the container.
		assertEquals(-1, layer(editor).indexOfChild(sticker));
		c = composed(editor).getPixel(m[0], m[1]);
		// The red at that point goes away with the sticker.
		assertFalse(Color.red(c) > 200 && Color.green(c) < 90 && Color.blue(c) < 90);
	}

	@Test
	public void dragIsNoLongPressNoKeepsTheStickerAndDeleteFindsAnEarlierStickerById() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		ImageView first = addSticker(editor);
		ShadowAlertDialog.reset();
		touch(first, MotionEvent.ACTION_DOWN, 100, 100);
		// A 60 px move is beyond the touch slop, so it cancels the pending long press.
		touch(first, MotionEvent.ACTION_MOVE, 160, 100);
		TestPhotos.idleFor(ViewConfiguration.getLongPressTimeout() * 2);
		touch(first, MotionEvent.ACTION_UP, 160, 100);
		// Even after twice the timeout, no confirm dialog has appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		longPress(first).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "No"
		TestPhotos.idle();
		assertTrue(layer(editor).indexOfChild(first) >= 0);

		ImageView second = addSticker(editor);
		// The ids are set by hand after both stickers are added. Delete goes by the pressed view's
		// id, so the first sticker must be removed, not the latest one.
		first.setId(1234);
		second.setId(5678);
		// The negative button is the one that deletes.
		longPress(first).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestPhotos.idle();
		assertEquals(-1, layer(editor).indexOfChild(first));
		assertTrue(layer(editor).indexOfChild(second) >= 0);
	}

	@Test
	public void typedTextAppearsOnThePictureAndABlankEntryAsksForText() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		editor.findViewById(R.id.text).performClick();
		// The text button starts TextActivity instead of changing the picture directly.
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
		int children = layer(editor).getChildCount();

		TextActivity blank = Robolectric.buildActivity(TextActivity.class, started).setup().get();
		((EditText) blank.findViewById(R.id.draw_text_input)).setText("   ");
		// Only spaces counts as blank: a toast asks for text, the screen stays open and no view is
		// added.
		blank.findViewById(R.id.draw_text_done).performClick();
		assertEquals(blank.getString(R.string.draw_text_blank), ShadowToast.getTextOfLatestToast());
		assertFalse(blank.isFinishing());
		assertEquals(children, layer(editor).getChildCount());

		TextActivity typed = Robolectric.buildActivity(TextActivity.class, started).setup().get();
		((EditText) typed.findViewById(R.id.draw_text_input)).setText("Hello");
		typed.findViewById(R.id.draw_text_done).performClick();
		// Non-blank text finishes the activity.
		assertTrue(typed.isFinishing());
		TestPhotos.idle();
		assertEquals(children + 1, layer(editor).getChildCount());
		ImageView text = (ImageView) layer(editor).getChildAt(children);
		Bitmap letters = TestPhotos.shown(text);
		// After idle, the editor holds one more child, an ImageView whose bitmap is wider than
		// tall for a one-line word.
		assertTrue(letters.getWidth() > letters.getHeight());

		// White letters show on the picture inside the text view's area, and it drags like a sticker.
		drag(text, 20, 30);
		int[] a = new int[2];
		int[] b = new int[2];
		text.getLocationInWindow(a);
		editor.findViewById(R.id.rlimg).getLocationInWindow(b);
		Bitmap picture = composed(editor);
		int white = 0;
		// Counts near-white pixels of the composed picture inside the text view's moved area.
		for (int y = 0; y < text.getHeight(); y++) {
			for (int x = 0; x < text.getWidth(); x++) {
				int px = a[0] - b[0] + x;
				int py = a[1] - b[1] + y;
				// Points beyond the picture's right or bottom edge are skipped.
				if (px < picture.getWidth() && py < picture.getHeight()) {
					int c = picture.getPixel(px, py);
					white += Color.red(c) > 240 && Color.green(c) > 240 && Color.blue(c) > 240 ? 1 : 0;
				}
			}
		}
		// More than 20 white pixels shows that the letters are drawn there.
		assertTrue(white > 20);
	}

	@Test
	public void saveWritesThePictureUnderTheAppFolderScansItAndTheShareScreenSharesIt() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		addSticker(editor);
		// Rendered before the save, as the reference the file must match.
		Bitmap shown = composed(editor);
		// Save is a MaterialRippleLayout, which hands its click listener to its word.
		((ViewGroup) editor.findViewById(R.id.save)).getChildAt(0).performClick();
		TestPhotos.idle();

		File folder = new File(Environment.getExternalStorageDirectory(), AdConfig.folderName);
		File[] files = folder.listFiles();
		// Exactly one file, named "Photo …" and ending in .png, must be in the app folder on
		// external storage.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("Photo ") && files[0].getName().endsWith(".png"));
		Bitmap saved;
		try (FileInputStream in = new FileInputStream(files[0])) {
			saved = BitmapFactory.decodeStream(in);
		}
		int[] m = middleOnPicture(editor, layer(editor).getChildAt(0));
		// Two pixels are compared exactly: the sticker's centre, and a point 5 px in from the
		// bottom-right corner, so the file carries the sticker as drawn.
		assertEquals(shown.getPixel(m[0], m[1]), saved.getPixel(m[0], m[1]));
		assertEquals(shown.getPixel(shown.getWidth() - 5, shown.getHeight() - 5),
				saved.getPixel(shown.getWidth() - 5, shown.getHeight() - 5));

		Uri uri = Uri.fromFile(files[0]);
		List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
		// The newest broadcast must be a media scan for the file: Uri of the saved file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(uri, scan.getData());

		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(Share_activity.class.getName(), started.getComponent().getClassName());
		Share_activity share = Robolectric.buildActivity(Share_activity.class, started).setup().get();
		Bitmap onShare = TestPhotos.shown((ImageView) share.findViewById(R.id.draw_share_image));
		// The share screen, built from the started intent, shows a bitmap equal pixel for pixel to
		// the saved one.
		assertTrue(onShare.sameAs(saved));
		share.findViewById(R.id.draw_share_button).performClick();
		// The share button starts a chooser that wraps an ACTION_SEND.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAfterATurnWritesTheTurnedPictureWhole() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		// rotate turns the shown picture a quarter turn, so 320 × 240 becomes 240 × 320.
		editor.findViewById(R.id.rotate).performClick();
		TestPhotos.idle();
		((ViewGroup) editor.findViewById(R.id.save)).getChildAt(0).performClick();
		TestPhotos.idle();
		File[] files = new File(Environment.getExternalStorageDirectory(), AdConfig.folderName).listFiles();
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		Bitmap turned = TestPhotos.shown(editor);
		// The file holds the whole turned picture: the same size, and matching opposite corners.
		assertEquals(240, saved.getWidth());
		assertEquals(320, saved.getHeight());
		assertEquals(turned.getPixel(0, 0), saved.getPixel(0, 0));
		assertEquals(turned.getPixel(239, 319), saved.getPixel(239, 319));
	}

	@Test
	public void saveThatCannotWriteClaimsNoSuccessAndOpensNoShareScreen() throws Exception {
		EditImage editor = TestPhotos.openEditor(320, 240).get();
		// A plain file stands where the app's folder belongs, so the picture cannot be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), AdConfig.folderName).createNewFile());
		((ViewGroup) editor.findViewById(R.id.save)).getChildAt(0).performClick();
		TestPhotos.idle();
		// A failed write must show no toast, send no broadcast and start no activity.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(editor.getApplication()).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
