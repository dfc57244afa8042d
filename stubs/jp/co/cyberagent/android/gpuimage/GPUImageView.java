/*
 * A stand-in for GPUImage 2.1.0's jp.co.cyberagent.android.gpuimage.GPUImageView, not the real
 * library. The real view renders its image through the filter's OpenGL ES shaders, which cannot
 * run under Robolectric (no OpenGL ES). This plain view shows the image it holds, keeps the filter
 * it is given and sizes itself to the ratio like the real one; the filter is not drawn, and
 * capture returns the image it holds.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends ImageView {

	private float ratio = 0.0f;
	private GPUImageFilter filter;
	private Bitmap image;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width over height; the view measures itself to it (0 means the layout's own size). */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio != 0.0f) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int newWidth;
			int newHeight;
			if (width / ratio < height) {
				newWidth = width;
				newHeight = Math.round(width / ratio);
			} else {
				newHeight = height;
				newWidth = Math.round(height * ratio);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	public void requestRender() {
		invalidate();
	}

	/** The real one reads the rendered frame back and may be interrupted while it waits. */
	public Bitmap capture() throws InterruptedException {
		return image;
	}
}
