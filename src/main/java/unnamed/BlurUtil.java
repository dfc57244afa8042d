package unnamed;

import android.graphics.Bitmap;

/**
 * The app's own blur: a box blur run twice across and twice down the pixel array, which comes
 * close to a Gaussian. Radius is in pixels; callers pass 0..25 (the bar's range, and PIP's 25),
 * but any value works: 0 or less gives an unblurred copy, a radius past the picture's size
 * averages the whole line. The input is never changed; a new ARGB_8888 bitmap is always returned,
 * so callers may recycle either one.
 */
public class BlurUtil {

	public static Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			int r = Math.min(radius, Math.max(w, h));
			int[] temp = new int[w * h];
			for (int i = 0; i < 2; i++) {
				boxPass(pixels, temp, h, w, 1, w, r);
				boxPass(temp, pixels, w, h, w, 1, r);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages each of the lines (len pixels, step apart; lines lineStep apart) over a window of
	 * 2r+1 pixels with a running sum per channel; pixels past either end repeat the edge pixel.
	 */
	private static void boxPass(int[] in, int[] out, int lines, int len, int step, int lineStep, int r) {
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++) {
				int p = in[base + Math.min(Math.max(k, 0), len - 1) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((a + r) / div) << 24 | ((red + r) / div) << 16
						| ((g + r) / div) << 8 | (b + r) / div;
				int add = in[base + Math.min(i + r + 1, len - 1) * step];
				int drop = in[base + Math.max(i - r, 0) * step];
				a += (add >>> 24) - (drop >>> 24);
				red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}
