/*
 * A stand-in for GPUImage 2.1.0's GPUImageSharpenFilter, not the real library: it only holds its
 * parameter (the real one is an OpenGL ES shader). Sharpness -4..4, 0 (none) by default as there.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSharpenFilter extends GPUImageFilter {

	private float sharpness = 0.0f;

	public void setSharpness(float sharpness) {
		this.sharpness = sharpness;
	}

	public float getSharpness() {
		return sharpness;
	}
}
