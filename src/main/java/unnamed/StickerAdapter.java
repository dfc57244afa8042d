/*
 * Supplies a Gallery with one ImageView per drawable resource id, in array order, each fitted into
 * a square 64 density-independent pixels wide. getCount, getItem and getView all index the same
 * array; items are the resource ids and item ids are the positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The editor's sticker Gallery: one square image per sticker drawable, in the given order. */
public class StickerAdapter extends BaseAdapter {
	private final Context context;
	private final int[] stickerResIds;
	private final int size;

	public StickerAdapter(Context context, int[] stickerResIds) {
		this.context = context;
		this.stickerResIds = stickerResIds;
		// The 64 dp side is converted to pixels and truncated by the cast: at density 2.0 each
		// square is 128 px.
		size = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return stickerResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return stickerResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused when one is given, so its image, scale type and layout
		// params are all set again every time.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageResource(stickerResIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		return imageView;
	}
}
