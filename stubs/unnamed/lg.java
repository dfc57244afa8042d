// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls, under the names it calls.
package unnamed;

/** Told the colour of each swatch the user taps in lk's dialog. */
public interface lg {
	void a(int color);
}
