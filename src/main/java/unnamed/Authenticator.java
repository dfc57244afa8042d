package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers an authentication challenge with a new request.
 */
public interface Authenticator {

  /**
   * Returns the request to send in reply to the challenge in {@code response}, or null.
   */
  Request authenticate(Route route, Response response);

  /**
   * An authenticator that always returns null.
   */
  Authenticator NONE = new Authenticator() {
    // Null means no request answers the challenge.
    @Override public Request authenticate(Route route, Response response) {
      return null;
    }
  };
}
