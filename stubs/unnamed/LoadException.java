// Stand-in for the ad SDK's LoadException (not the real library): the remote implementation could not be loaded.
package unnamed;

public class LoadException extends Exception {
    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
