package jsn.xphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The vignette editor's zoomable picture. Over the picture it draws an oval vignette that
 * reaches the picture's corners: clear in the middle, shading towards the edges over the
 * feather (a fraction of the radius), darkening for a negative intensity and lightening for a
 * positive one (-100..100). applyVignette draws the vignette into a copy of the picture, which is
 * then shown in place of the picture and its live vignette, so a capture taken after it holds
 * the vignette once.
 */
public class ImageViewVignette extends ImageViewTouch {
	/** The vignette view made last, the one the open dialog shows. */
	public static ImageViewVignette activeInstance;
	private static final float MIN_FEATHER = 0.1f;
	private int vignetteIntensity = -50;
	private float vignetteFeather = 0.35f;
	private Bitmap appliedBitmap;
	private final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ImageViewVignette(Context context, AttributeSet attrs) {
		super(context, attrs);
		activeInstance = this;
	}

	public int getVignetteIntensity() {
		return vignetteIntensity;
	}

	public void setVignetteIntensity(int intensity) {
		vignetteIntensity = Math.max(-100, Math.min(100, intensity));
		invalidate();
	}

	public float getVignetteFeather() {
		return vignetteFeather;
	}

	/** Kept within MIN_FEATHER..1, so a vignette always has a soft edge. */
	public void setVignetteFeather(float feather) {
		vignetteFeather = Math.max(MIN_FEATHER, Math.min(1f, feather));
		invalidate();
	}

	/** Draws the vignette into a copy of the picture and shows that copy from now on. */
	public void applyVignette() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap baked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(baked);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawVignette(canvas, width, height);
		appliedBitmap = baked;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// A picture set before the view had a width is put in only now, inside this layout, too
		// late for a wrap_content size to follow it: measure once more.
		boolean picturePending = mLayoutRunnable != null;
		super.onLayout(changed, left, top, right, bottom);
		if (picturePending) {
			post(this::requestLayout);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (appliedBitmap == null) {
			super.onDraw(canvas);
		}
		if (drawable == null) {
			return;
		}
		// The same placement ImageView gives its picture: padding, then the image matrix.
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.concat(getImageMatrix());
		if (appliedBitmap != null) {
			canvas.drawBitmap(appliedBitmap, 0, 0, bitmapPaint);
		} else {
			drawVignette(canvas, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		canvas.restoreToCount(save);
	}

	/** Draws the vignette over a width x height picture at 0,0. */
	private void drawVignette(Canvas canvas, int width, int height) {
		if (vignetteIntensity == 0 || width <= 0 || height <= 0) {
			return;
		}
		int alpha = Math.abs(vignetteIntensity) * 255 / 100;
		int edge = vignetteIntensity < 0 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255);
		RadialGradient gradient = new RadialGradient(0, 0, 1, new int[] { Color.TRANSPARENT,
				Color.TRANSPARENT, edge }, new float[] { 0f, 1f - vignetteFeather, 1f },
				Shader.TileMode.CLAMP);
		// A unit circle stretched to the oval through the picture's corners.
		Matrix oval = new Matrix();
		oval.setScale(width / (float) Math.sqrt(2), height / (float) Math.sqrt(2));
		oval.postTranslate(width / 2f, height / 2f);
		gradient.setLocalMatrix(oval);
		vignettePaint.setShader(gradient);
		canvas.drawRect(0, 0, width, height, vignettePaint);
	}
}
