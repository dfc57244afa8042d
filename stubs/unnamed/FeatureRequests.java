// Stand-in for the ad SDK's FeatureRequests (not the real library): a request to turn a feature on or off.
package unnamed;

public final class FeatureRequests {
    private FeatureRequests() {
    }

    public static final class Request {
        final String featureName;
        final boolean enable;

        public Request(String featureName, boolean enable) {
            this.featureName = featureName;
            this.enable = enable;
        }
    }
}
