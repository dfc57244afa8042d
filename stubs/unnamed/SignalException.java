// Stand-in for the ad SDK's SignalException (not the real library): no signed URL could be made.
package unnamed;

public class SignalException extends Exception {
    public SignalException(String message) {
        super(message);
    }
}
