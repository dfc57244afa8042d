/*
 * A stand-in for GPUImage 2.1.0's GPUImageBulgeDistortionFilter, not the real library: it only
 * holds its parameter (the real one is an OpenGL ES shader). Scale -1..1, 0.5 by default as there.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {

	private float scale = 0.5f;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}
}
