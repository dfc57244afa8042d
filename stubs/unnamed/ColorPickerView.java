// A replacement for an outside colour-picker library that no registry serves; not that library.
// Only the members EditImage calls.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The swatches ColorPickerDialogBuilder's dialog shows: density colours of evenly spaced hues, in rows of four. A tap
 * selects a swatch (it gets a thick dark border) and tells the listener. Before any tap the
 * selected colour is the initial one.
 */
public class ColorPickerView extends LinearLayout {
	/** Wheel types; this replacement lays the swatches out the same way for each. */
	public enum WheelType {
		FLOWER
	}

	private static final int PER_ROW = 4;
	private int selected;
	private View selectedSwatch;

	ColorPickerView(Context context, int initialColor, int density, final OnColorSelectedListener listener) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		selected = initialColor;
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = null;
		for (int i = 0; i < density; i++) {
			if (i % PER_ROW == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			final int color = Color.HSVToColor(new float[] { 360f * i / density, 1, 1 });
			final View swatch = new View(context);
			swatch.setTag(color);
			swatch.setBackground(swatchDrawable(color, false));
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedSwatch != null) {
						selectedSwatch.setBackground(swatchDrawable((Integer) selectedSwatch.getTag(), false));
					}
					selectedSwatch = swatch;
					swatch.setBackground(swatchDrawable(color, true));
					selected = color;
					if (listener != null) {
						listener.onColorSelected(color);
					}
				}
			});
			row.addView(swatch, new LinearLayout.LayoutParams(size, size));
		}
	}

	int selectedColor() {
		return selected;
	}

	private GradientDrawable swatchDrawable(int color, boolean chosen) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		float dp = getResources().getDisplayMetrics().density;
		d.setStroke((int) ((chosen ? 5 : 1) * dp), chosen ? Color.DKGRAY : Color.WHITE);
		return d;
	}
}
