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
 * The mirror screen's list of 3D strip layouts, positions 0-10, each a labelled item. mirror.java
 * builds the view of the tapped position and tells this list from the mirror one by its exact class.
 */
public class ThreeDOptionAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;

    public ThreeDOptionAdapter(Context context) {
        this.context = context;
        labels = context.getResources().getStringArray(R.array.mirror_threed_options);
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
        item.setBackgroundColor(Color.rgb(110, 60, 30));
        item.setText(labels[position]);
        return item;
    }
}
