package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * The draw dialog's finger-drawing layer: transparent, one Path per stroke, finished strokes kept
 * in a bitmap of the view's size. A stroke takes the line style, the colour DrawUtils.paintColor and
 * the brush size current when the finger goes down. Line styles: 1 plain, 2 dashed, 3 glow,
 * 4 emboss, 5 shadow, 6 dotted, 7 a random colour per stroke. In erase mode the finger clears the
 * pixels under it; picking a line style or clearing goes back to drawing. The handler gets
 * DrawUtils.drawStartMessage when a stroke starts and DrawUtils.drawEndMessage when it ends.
 */
public class DrawingView extends View {
	/** Brush widths in dp that changeBrushSize steps through, then starts over. */
	private static final int[] BRUSH_SIZES = { 8, 14, 22, 32 };
	// Only the draw dialog's one drawing view exists at a time, so the style and the erase mode
	// are kept here, where the static setLineStyle can reach them.
	private static int lineStyle = 1;
	private static boolean erase;
	private final Handler handler;
	private final float density;
	private int brushIndex;
	private Bitmap drawBitmap;
	private Canvas drawCanvas;
	private final Path path = new Path();
	private Paint strokePaint;

	public DrawingView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		density = context.getResources().getDisplayMetrics().density;
		erase = false;
		// Emboss and shadow masks are drawn in software only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public static void setLineStyle(int style) {
		lineStyle = style;
		erase = false;
	}

	public void setErase(boolean isErase) {
		erase = isErase;
	}

	public void clearDrawing() {
		erase = false;
		if (drawBitmap != null) {
			drawBitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidate();
	}

	public void changeBrushSize() {
		brushIndex = (brushIndex + 1) % BRUSH_SIZES.length;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			Bitmap old = drawBitmap;
			drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(drawBitmap);
			if (old != null) {
				drawCanvas.drawBitmap(old, 0, 0, null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawBitmap != null) {
			canvas.drawBitmap(drawBitmap, 0, 0, null);
		}
		if (strokePaint != null && !erase) {
			canvas.drawPath(path, strokePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			strokePaint = erase ? erasePaint() : linePaint();
			path.reset();
			path.moveTo(x, y);
			handler.sendEmptyMessage(DrawUtils.drawStartMessage);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			if (erase && drawCanvas != null) {
				drawCanvas.drawPath(path, strokePaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			if (drawCanvas != null) {
				drawCanvas.drawPath(path, strokePaint);
			}
			path.reset();
			strokePaint = null;
			handler.sendEmptyMessage(DrawUtils.drawEndMessage);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	private float brushWidth() {
		return BRUSH_SIZES[brushIndex] * density;
	}

	private Paint erasePaint() {
		Paint paint = basePaint(brushWidth() * 2);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		return paint;
	}

	private Paint linePaint() {
		float w = brushWidth();
		Paint paint = basePaint(w);
		paint.setColor(DrawUtils.paintColor);
		switch (lineStyle) {
		case 2:
			paint.setStrokeCap(Paint.Cap.BUTT);
			paint.setPathEffect(new DashPathEffect(new float[] { 3 * w, 2 * w }, 0));
			break;
		case 3:
			paint.setMaskFilter(new BlurMaskFilter(w, BlurMaskFilter.Blur.SOLID));
			break;
		case 4:
			paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, w / 2));
			break;
		case 5:
			paint.setShadowLayer(w / 2, w / 2, w / 2, 0xcc000000);
			break;
		case 6:
			Path dot = new Path();
			dot.addCircle(0, 0, w / 2, Path.Direction.CW);
			paint.setPathEffect(new PathDashPathEffect(dot, 2 * w, 0, PathDashPathEffect.Style.TRANSLATE));
			break;
		case 7:
			paint.setColor(Color.rgb(DrawUtils.randomInt(0, 255), DrawUtils.randomInt(0, 255),
					DrawUtils.randomInt(0, 255)));
			break;
		default:
			break;
		}
		return paint;
	}

	private static Paint basePaint(float width) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(width);
		return paint;
	}
}
