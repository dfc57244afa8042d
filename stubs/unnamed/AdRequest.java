// A stand-in for an ad SDK's ad request (AdRequest and its builder), not the real library: ad
// services are not rebuilt.
package unnamed;

public class AdRequest {

    AdRequest() {
    }

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
