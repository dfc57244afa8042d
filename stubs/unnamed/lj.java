// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls, under the names it calls.
package unnamed;

import android.content.DialogInterface;

/** The positive button's listener of lk's dialog: gets the chosen colour (and it alone in colors). */
public interface lj {
	void a(DialogInterface dialog, int color, Integer[] colors);
}
