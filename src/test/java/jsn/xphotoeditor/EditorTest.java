package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AdConfig;

import static jsn.xphotoeditor.TestPhotos.idle;
import static jsn.xphotoeditor.TestPhotos.openEditor;
import static jsn.xphotoeditor.TestPhotos.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor's main screen: turns, flips, panel tabs, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** Opens the editor on a 40x20 photo; it shows it at the screen's width, 320x160. */
	static EditImage editor() throws Exception {
		return openEditor(40, 20).get();
	}

	static Dialog open(EditImage editor, int buttonId) {
		editor.findViewById(buttonId).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a dialog's done or cancel (the ripple layout hands clicks to its word). */
	static void press(Dialog dialog, int id) {
		((MaterialRippleLayout) dialog.findViewById(id)).getChildView().performClick();
		idle();
	}

	static void assertColor(int expected, int actual, int tolerance) {
		String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertEquals(msg, Color.red(expected), Color.red(actual), tolerance);
		assertEquals(msg, Color.green(expected), Color.green(actual), tolerance);
		assertEquals(msg, Color.blue(expected), Color.blue(actual), tolerance);
	}

	@Test
	public void rotateTurnsThePictureAQuarterClockwise() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		assertEquals(320, before.getWidth());
		editor.findViewById(R.id.rotate).performClick();
		Bitmap after = shown(editor);
		assertEquals(160, after.getWidth());
		assertEquals(320, after.getHeight());
		// The bottom-left corner comes to the top-left, the top-left to the top-right.
		assertColor(before.getPixel(0, 159), after.getPixel(0, 0), 12);
		assertColor(before.getPixel(0, 0), after.getPixel(159, 0), 12);
	}

	@Test
	public void flipsMirrorThePicture() throws Exception {
		EditImage editor = editor();
		Bitmap before = shown(editor);
		// "Flip horizontal" mirrors left to right: left and right change places.
		editor.findViewById(R.id.flip_horizontal).performClick();
		Bitmap mirrored = shown(editor);
		assertColor(before.getPixel(319, 10), mirrored.getPixel(0, 10), 12);
		// "Flip vertical" then mirrors top to bottom: top and bottom change places.
		editor.findViewById(R.id.flip_vertical).performClick();
		assertColor(before.getPixel(319, 159), shown(editor).getPixel(0, 0), 12);
	}

	@Test
	public void panelTabsShowOnePanelEach() throws Exception {
		EditImage editor = editor();
		View basic = editor.findViewById(R.id.crop_linear);
		View adjust = editor.findViewById(R.id.adjust_scrollview);
		View stickers = editor.findViewById(R.id.gview_Emogies);
		editor.findViewById(R.id.sticker).performClick();
		assertEquals(View.GONE, basic.getVisibility());
		assertEquals(View.GONE, adjust.getVisibility());
		assertEquals(View.VISIBLE, stickers.getVisibility());
		editor.findViewById(R.id.adjust).performClick();
		assertEquals(View.GONE, basic.getVisibility());
		assertEquals(View.VISIBLE, adjust.getVisibility());
		assertEquals(View.GONE, stickers.getVisibility());
		editor.findViewById(R.id.basic_edit).performClick();
		assertEquals(View.VISIBLE, basic.getVisibility());
		assertEquals(View.GONE, adjust.getVisibility());
		assertEquals(View.GONE, stickers.getVisibility());
	}

	@Test
	public void returningFromAnActivityToolKeepsItsResult() throws Exception {
		ActivityController<EditImage> controller = openEditor(40, 20);
		controller.pause().stop();
		// What PIP, mirror, paste, blur and the other activity tools do before they finish.
		Bitmap result = TestPhotos.photo(30, 30);
		EditImage.mainImageView.setImageBitmap(result);
		controller.restart().start().resume();
		idle();
		assertSame(result, shown(controller.get()));
	}

	@Test
	public void aPickThatCannotBeReadClosesTheEditorInsteadOfShowingTheLastPhoto() throws Exception {
		editor();
		AdConfig.selectedImageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
		assertTrue(Robolectric.buildActivity(EditImage.class).setup().get().isFinishing());
	}
}
