package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import jsn.xphotoeditor.R;

/**
 * The mirror screen's list of mirror layouts, positions 0-11, each a labelled item. mirror.java
 * builds the view of the tapped position and tells this list from the 3D one by its exact class.
 */
public class MirrorOptionAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private final int background;

    public MirrorOptionAdapter(Context context) {
        this(context, R.array.mirror_options, Color.rgb(40, 70, 110));
    }

    /** For the 3D list, which is this list with other labels and another colour. */
    protected MirrorOptionAdapter(Context context, int labelsId, int background) {
        this.context = context;
        this.labels = context.getResources().getStringArray(labelsId);
        this.background = background;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        item.setLayoutParams(new Gallery.LayoutParams((int) (72 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setBackgroundColor(background);
        item.setText(labels[position]);
        return item;
    }
}
