/*
 * Finds a reflective Method in the background. The constructor copies the parameter types and
 * submits resolve to the host's executor. resolve decrypts host.encryptedNames() with the stored
 * class and method name strings as keys, loads the class and looks up the method. A CountDownLatch
 * released in resolve's finally lets awaitMethod block for the result. Callers get either the
 * Method or null, if the lookup failed or is still running.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MethodLoader {
    protected static final String tag = MethodLoader.class.getSimpleName();

    private final HostEnvironment host;

    private final String className, methodName;
    private List<Class> paramTypes;

    private final int attempts = 2;
    /**
     * volatile, so a Method written on the executor thread is seen by awaitMethod's fast path
     * without going through the latch.
     */
    private volatile Method method = null;

    /**
     * Counted down once, in resolve's finally, whether the lookup succeeded or not.
     */
    private CountDownLatch ready = new CountDownLatch(1);

    public MethodLoader(final HostEnvironment host, String className, String methodName,
                        List<Class> paramTypes) {
        this.host = host;
        this.className = className;
        this.methodName = methodName;
        // Copied so that later changes to the caller's list do not affect the lookup.
        this.paramTypes = new ArrayList<>(paramTypes);
        this.host.executor().submit(new Runnable() {
            @Override
            public void run() {
                resolve();
            }
        });
    }

    private String decrypt(byte[] packed, String key)
            throws UnsupportedEncodingException, CryptoUtil.CryptoException {
        byte[] decrypted = host.crypto().decrypt(packed, key);
        return new String(decrypted, "UTF-8");
    }

    // Class and method names are stored encrypted and resolved in the background.
    private void resolve() {
        try {
            Class clazz = host.classLoader().loadClass(decrypt(host.encryptedNames(), className));
            if (clazz == null) {
                return;
            }
            method = clazz.getMethod(decrypt(host.encryptedNames(), methodName),
                    paramTypes.toArray(new Class[paramTypes.size()]));
            if (method == null) {
                return;
            }
        } catch (CryptoUtil.CryptoException |
                UnsupportedEncodingException |
                ClassNotFoundException |
                NoSuchMethodException |
                NullPointerException ignore) {
        } finally {
            // Runs on every exit path, including the early returns and the swallowed exceptions,
            // so a failed lookup releases waiters at once and they do not sit out the full
            // timeout.
            ready.countDown();
        }
    }

    // Waits up to two seconds for the background lookup; null if it has not finished.
    public Method awaitMethod() {
        if (method != null) {
            return method;
        }
        try {
            if (ready.await(2, TimeUnit.SECONDS)) {
                // Once the latch has opened, method holds either the resolved Method or null if
                // resolve failed.
                return method;
            }
        } catch (InterruptedException ignore) {
        }
        return null;
    }
}
