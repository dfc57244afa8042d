package unnamed;

import android.content.Context;
import android.graphics.Color;

import jsn.xphotoeditor.R;

/**
 * The mirror screen's list of 3D strip layouts, positions 0-10, each a labelled item. mirror.java
 * builds the view of the tapped position and tells this list from the mirror one by its exact class.
 */
public class ThreeDOptionAdapter extends MirrorOptionAdapter {

    public ThreeDOptionAdapter(Context context) {
        super(context, R.array.mirror_threed_options, Color.rgb(110, 60, 30));
    }
}
