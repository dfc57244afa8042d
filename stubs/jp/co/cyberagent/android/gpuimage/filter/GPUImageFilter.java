/*
 * A stand-in for GPUImage 2.1.0's jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter, not the
 * real library: the real one is an OpenGL ES shader program (no OpenGL ES under Robolectric). Here
 * it is the plain base type, the "no effect" filter.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
