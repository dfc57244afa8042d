// Stand-in for the ad SDK's Checks (not the real library): argument checks.
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
