/*
 * Base class for Callable tasks. Each task asks the host for a Method by class and method name
 * and, when one is found, runs the subclass's onInvoke with it and times the work. call only
 * forwards to invoke. Reflection failures from onInvoke are swallowed, and the task returns null
 * in every case.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class MethodTask implements Callable<Void> {
    protected final String tag = this.getClass().getSimpleName();

    protected final HostEnvironment host;
    protected final String className, methodName;
    protected final int metricId, metricType;

    protected final TaskCallbacks.ResultCallback callback;
    /**
     * Set by invoke just before onInvoke, so subclasses read it inside onInvoke.
     */
    protected Method method;

    public MethodTask(HostEnvironment host, String className, String methodName, TaskCallbacks.ResultCallback callback, int metricId, int metricType) {
        this.host = host;
        this.className = className;
        this.methodName = methodName;
        this.callback = callback;
        this.metricId = metricId;
        this.metricType = metricType;
    }

    public Void invoke() {
        try {
            long startTime = System.nanoTime();
            method = host.findMethod(className, methodName);
            if (method != null) {
                onInvoke();
                MetricsSink metricsSink = host.getMetricsSink();
                // A metricId of Integer.MIN_VALUE turns recording off. The timing covers both
                // findMethod and onInvoke; for example, 1,500,000 ns elapsed is recorded as 1500.
                if (metricsSink != null && metricId != Integer.MIN_VALUE) {
                    // elapsed time in microseconds
                    metricsSink.record(metricType, metricId,
                            (System.nanoTime() - startTime) / 1000);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException ignore) {
        }
        return null;
    }

    protected abstract void onInvoke() throws IllegalAccessException, InvocationTargetException;

    @Override
    public Void call() {
        return invoke();
    }
}
