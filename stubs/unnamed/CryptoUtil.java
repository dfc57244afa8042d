// Stand-in for the host's CryptoUtil type (not the real library): handed in through HostEnvironment; type only.
package unnamed;

public interface CryptoUtil {
    byte[] decrypt(byte[] packed, String key) throws CryptoException;

    class CryptoException extends Exception {
        public CryptoException(String message) {
            super(message);
        }
    }
}
