// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls.
package unnamed;

/** Told the colour of each swatch the user taps in ColorPickerDialogBuilder's dialog. */
public interface OnColorSelectedListener {
	void onColorSelected(int color);
}
