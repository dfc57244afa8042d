// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls.
package unnamed;

import android.content.DialogInterface;

/** The positive button's listener of ColorPickerDialogBuilder's dialog: gets the chosen colour (and it alone in colors). */
public interface ColorPickerClickListener {
	void onClick(DialogInterface dialog, int color, Integer[] colors);
}
