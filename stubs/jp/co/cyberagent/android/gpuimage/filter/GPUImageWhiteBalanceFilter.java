/*
 * A stand-in for GPUImage 2.1.0's GPUImageWhiteBalanceFilter, not the real library: it only holds
 * its parameter (the real one is an OpenGL ES shader). Temperature in kelvin, 5000 (neutral) by
 * default as there.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

	private float temperature = 5000.0f;

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public float getTemperature() {
		return temperature;
	}
}
