// Stand-in for the host's HostEnvironment type (not the real library): handed in by the caller of MethodLoader
// and MethodTask; type only.
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

public interface HostEnvironment {
    ExecutorService executor();

    CryptoUtil crypto();

    ClassLoader classLoader();

    byte[] encryptedNames();

    Method findMethod(String className, String methodName);

    MetricsSink getMetricsSink();
}
