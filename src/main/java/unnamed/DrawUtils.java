package unnamed;

import java.util.Random;

/**
 * State shared by the draw dialog and DrawingView: the chosen line style (1..7, see DrawingView),
 * the paint colour the colour picker's "ok" sets, and the messages DrawingView sends its handler.
 */
public class DrawUtils {
	public static final int drawStartMessage = 1;
	public static final int drawEndMessage = 2;
	/** 1 plain, 2 dashed, 3 glow, 4 emboss, 5 shadow, 6 dotted, 7 a random colour per stroke. */
	public static int lineStyle = 1;
	/** Opaque white, the colour the draw dialog's picker opens on. */
	public static int paintColor = 0xffffffff;
	private static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
