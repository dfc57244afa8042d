package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the sticker or text view it is set on with the finger. A long press (the finger held
 * still for the system's long-press time) asks the static delete listener to delete the view,
 * by the view's id.
 */
public class StickerTouchListener implements View.OnTouchListener {

	public interface OnDeleteListener {
		void onDelete(int id);
	}

	private static OnDeleteListener onDeleteListener;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private Runnable longPress;

	public static void setOnDeleteListener(OnDeleteListener listener) {
		onDeleteListener = listener;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			longPress = new Runnable() {
				@Override
				public void run() {
					longPress = null;
					if (onDeleteListener != null) {
						onDeleteListener.onDelete(v.getId());
					}
				}
			};
			v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getRawX();
			float y = event.getRawY();
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (longPress != null && Math.hypot(x - downX, y - downY) > slop) {
				v.removeCallbacks(longPress);
				longPress = null;
			}
			v.setX(v.getX() + x - lastX);
			v.setY(v.getY() + y - lastY);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (longPress != null) {
				v.removeCallbacks(longPress);
				longPress = null;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
