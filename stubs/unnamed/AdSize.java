// A stand-in for an ad SDK's banner size (AdSize), not the real library: ad services are not rebuilt.
package unnamed;

public class AdSize {
    /** The standard phone banner, 320 x 50 dp. */
    public static final AdSize DEFAULT_BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
