/*
 * A stand-in for GPUImage 2.1.0's GPUImageHueFilter, not the real library: it only holds its
 * parameter (the real one is an OpenGL ES shader). Hue in degrees, 90 by default as there.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {

	private float hue = 90.0f;

	public void setHue(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
