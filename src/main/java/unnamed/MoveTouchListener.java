package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view it is set on: while a finger is down the view follows it, keeping the offset
 * between finger and view it had when touched. The move is a translation, so the view's layout
 * place is kept and a new drag goes on from where the last one left it.
 */
public class MoveTouchListener implements View.OnTouchListener {
	private float offsetX;
	private float offsetY;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Raw (screen) coordinates: the view's own coordinates move with it.
			offsetX = view.getTranslationX() - event.getRawX();
			offsetY = view.getTranslationY() - event.getRawY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			view.setTranslationX(event.getRawX() + offsetX);
			view.setTranslationY(event.getRawY() + offsetY);
		}
		return true;
	}
}
