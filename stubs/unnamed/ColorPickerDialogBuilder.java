// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the colour picker dialog: a title, a grid of swatches (ColorPickerView), an "ok" button
 * handing the selected colour to a ColorPickerClickListener, and a second button with a plain click listener.
 */
public class ColorPickerDialogBuilder {
	private final Context context;
	private String title;
	private int initialColor;
	private int density = 8;
	private OnColorSelectedListener selectedListener;
	private String positiveText;
	private ColorPickerClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	private ColorPickerDialogBuilder(Context context) {
		this.context = context;
	}

	/** A builder whose dialog belongs to context. */
	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	/** The title. */
	public ColorPickerDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/** The colour selected until a swatch is tapped. */
	public ColorPickerDialogBuilder initialColor(int initialColor) {
		this.initialColor = initialColor;
		return this;
	}

	/** The wheel type; the swatches are laid out the same way for each. */
	public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType wheelType) {
		return this;
	}

	/** How many swatches. */
	public ColorPickerDialogBuilder density(int density) {
		this.density = density;
		return this;
	}

	/** Told each tapped swatch's colour. */
	public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.selectedListener = listener;
		return this;
	}

	/** The positive button: hands the selected colour on. */
	public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	/** The negative button. */
	public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/** Builds the dialog. */
	public AlertDialog build() {
		final ColorPickerView swatches = new ColorPickerView(context, initialColor, density, selectedListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(swatches);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (positiveListener != null) {
						int color = swatches.selectedColor();
						positiveListener.onClick(dialog, color, new Integer[] { color });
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
