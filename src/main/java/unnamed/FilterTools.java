package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Makes the GPUImage filters of the editor's fisheye, sharpness, hue and white balance dialogs,
 * and maps a seek bar's 0..100 onto the filter's one parameter.
 */
public class FilterTools {

	public enum FilterType {
		BULGE_DISTORTION, SHARPEN, HUE, WHITE_BALANCE
	}

	public static GPUImageFilter createFilter(Context context, FilterType type) {
		switch (type) {
			case BULGE_DISTORTION:
				return new GPUImageBulgeDistortionFilter();
			case SHARPEN:
				return new GPUImageSharpenFilter();
			case HUE:
				return new GPUImageHueFilter();
			case WHITE_BALANCE:
				return new GPUImageWhiteBalanceFilter();
			default:
				throw new IllegalStateException("No filter of type " + type);
		}
	}

	/**
	 * Moves the filter's parameter along its range as the bar goes from 0 to 100: bulge scale
	 * 0..1 (none to full), sharpness -4..4 (blur to sharp), hue 0..360 degrees, white balance
	 * 2000..8000 K (cool to warm). A filter with no parameter cannot be adjusted.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public boolean canAdjust() {
			return filter instanceof GPUImageBulgeDistortionFilter
					|| filter instanceof GPUImageSharpenFilter
					|| filter instanceof GPUImageHueFilter
					|| filter instanceof GPUImageWhiteBalanceFilter;
		}

		public void adjust(int percentage) {
			if (filter instanceof GPUImageBulgeDistortionFilter) {
				((GPUImageBulgeDistortionFilter) filter).setScale(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
			} else if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000f, 8000f));
			}
		}

		private static float range(int percentage, float start, float end) {
			return start + (end - start) * percentage / 100f;
		}
	}
}
