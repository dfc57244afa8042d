// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls, under the names it calls.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the colour picker dialog: a title, a grid of swatches (lf), an "ok" button handing the
 * selected colour to an lj, and a second button with a plain click listener.
 */
public class lk {
	private final Context context;
	private String title;
	private int initialColor;
	private int density = 8;
	private lg selectedListener;
	private String positiveText;
	private lj positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	private lk(Context context) {
		this.context = context;
	}

	/** A builder whose dialog belongs to context. */
	public static lk a(Context context) {
		return new lk(context);
	}

	/** The title. */
	public lk a(String title) {
		this.title = title;
		return this;
	}

	/** The colour selected until a swatch is tapped. */
	public lk a(int initialColor) {
		this.initialColor = initialColor;
		return this;
	}

	/** The wheel type; the swatches are laid out the same way for each. */
	public lk a(lf.a wheelType) {
		return this;
	}

	/** How many swatches. */
	public lk b(int density) {
		this.density = density;
		return this;
	}

	/** Told each tapped swatch's colour. */
	public lk a(lg listener) {
		this.selectedListener = listener;
		return this;
	}

	/** The positive button: hands the selected colour on. */
	public lk a(String text, lj listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	/** The negative button. */
	public lk a(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/** Builds the dialog. */
	public AlertDialog a() {
		final lf swatches = new lf(context, initialColor, density, selectedListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(swatches);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (positiveListener != null) {
						int color = swatches.selectedColor();
						positiveListener.a(dialog, color, new Integer[] { color });
					}
				}
			});
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}
}
