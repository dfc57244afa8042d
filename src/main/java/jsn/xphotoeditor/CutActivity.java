package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Cut: the user traces round a part of the photo with a finger (lifting the finger closes the
 * outline; a new touch starts a new one). Done cuts the traced part out into cutBitmap, opens
 * PasteActivity and closes this screen, so the paste screen's save returns to the editor.
 */
public class CutActivity extends Activity {
	/**
	 * The cut-out, as large as the outline's bounds: the photo inside the outline, transparent
	 * outside it. Read by PasteActivity.
	 */
	public static Bitmap cutBitmap;

	private TraceView traceView;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;

	/**
	 * Shows the photo and the outline being traced, kept in view coordinates.
	 */
	public static class TraceView extends ImageView {
		final Path outline = new Path();
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public TraceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.RED);
			linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				outline.reset();
				outline.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				outline.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				outline.lineTo(event.getX(), event.getY());
				outline.close();
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(outline, linePaint);
		}
	}

	/**
	 * The photo inside the outline, cropped to the outline's bounds within the photo, or null
	 * when the outline covers none of it (nothing traced, a tap, a straight line, or off the
	 * photo).
	 */
	static Bitmap cut(Bitmap photo, Path viewOutline, Matrix imageMatrix) {
		Matrix toPhoto = new Matrix();
		imageMatrix.invert(toPhoto);
		Path outline = new Path(viewOutline);
		outline.transform(toPhoto);
		RectF bounds = new RectF();
		outline.computeBounds(bounds, true);
		Rect area = new Rect();
		bounds.roundOut(area);
		if (!area.intersect(0, 0, photo.getWidth(), photo.getHeight())
				|| bounds.width() < 1 || bounds.height() < 1) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(area.width(), area.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.translate(-area.left, -area.top);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawPath(outline, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(photo, 0, 0, paint);
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);

		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		traceView = (TraceView) findViewById(R.id.cutimage);
		traceView.setImageBitmap(EditImage.sourceBitmap);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap piece = cut(EditImage.sourceBitmap, traceView.outline,
						traceView.getImageMatrix());
				if (piece == null) {
					Toast.makeText(CutActivity.this, R.string.tools_cut_hint,
							Toast.LENGTH_SHORT).show();
					return;
				}
				cutBitmap = piece;
				startActivity(new Intent(CutActivity.this, PasteActivity.class));
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
