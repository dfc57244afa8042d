/*
 * Exercises the reflective method lookup (MethodLoader), the task that invokes a looked-up method
 * and reports a metric (MethodTask, through ParseTask), ConnectionAddress equality and URL
 * building, Authenticator.NONE and FlushableSink. Every lookup goes through TestHost, whose
 * crypto() turns a key into a name from its names table and whose single-thread executor runs the
 * lookups. Each test gets a fresh instance, so host and metrics start clean, and @After shuts the
 * executor down. Tests change host fields (names, loader, sink) to force each failure branch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.ForwardingSink;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsHostNetTest {
    /**
     * Each entry is {type, id, micros}, added by TestHost's sink lambda; the task tests read type
     * and id and ignore micros.
     */
    private final List<long[]> metrics = new ArrayList<>();
    private final TestHost host = new TestHost();

    @After
    public void stopExecutor() {
        // shutdownNow also interrupts a gate task that is still blocked, which the two-second-wait
        // test can leave behind for up to 5 s.
        host.executor.shutdownNow();
    }

    // --- Jobs ---

    @Test
    public void loaderFindsMethodAndFailedLookupGivesNullWithinItsWait() throws Exception {
        // TestHost maps "k-integer" to java.lang.Integer and "k-parse" to parseInt, and the single
        // String parameter type selects Integer.parseInt(String).
        Method parseInt = new MethodLoader(host, "k-integer", "k-parse", list(String.class)).awaitMethod();
        assertEquals(42, parseInt.invoke(null, "42"));

        long start = System.nanoTime();
        // "k-unknown" is not in the names table, so crypto() throws CryptoException; the test
        // expects null well before the 1500 ms bound, so this failure must not wait out the full
        // wait.
        assertNull(new MethodLoader(host, "k-integer", "k-unknown", list(String.class)).awaitMethod());
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(1500));
    }

    @Test
    public void taskInvokesFoundMethodAndRecordsItsMetric() {
        // The 7 is the metric id; ParseTask passes 3 to MethodTask as the metric type, which is
        // what metrics.get(0)[0] checks.
        ParseTask task = new ParseTask("k-integer", "k-parse", 7, "12");
        assertNull(task.call());
        assertEquals(12, task.result);
        assertEquals(1, metrics.size());
        assertEquals(3, metrics.get(0)[0]);
        assertEquals(7, metrics.get(0)[1]);
    }

    @Test
    public void equalAddressesAreEqualAndHashAlikeAndRequiredNullThrows() {
        ConnectionAddress a = address("example.org", 80, Dns.SYSTEM);
        ConnectionAddress b = address("example.org", 80, Dns.SYSTEM);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // A port-80 address with no SSL socket factory gives an http URL, and the default port is
        // left out of the text.
        assertEquals("http://example.org/", a.getUrl().toString());
        try {
            address("example.org", 80, null);
            fail();
        } catch (NullPointerException e) {
            // The test expects a missing required argument to fail with the message "<name> ==
            // null".
            assertEquals("dns == null", e.getMessage());
        }
    }

    @Test
    public void noneAuthenticatorAnswersNoChallenge() {
        Request request = new Request.Builder().url("http://example.org/").build();
        Response challenge = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(407).message("Proxy Authentication Required").build();
        // The test expects null, meaning no retried request for this 407, even with a null route.
        assertNull(Authenticator.NONE.authenticate(null, challenge));
    }

    @Test
    public void flushAndCloseReachTheSink() throws IOException {
        final List<String> calls = new ArrayList<>();
        // The ForwardingSink subclass over an in-memory Buffer records each call it receives, so
        // the test can check what FlushableSink passes on and in what order.
        FlushableSink sink = new FlushableSink(new ForwardingSink(new Buffer()) {
            @Override
            public void flush() throws IOException {
                calls.add("flush");
                super.flush();
            }

            @Override
            public void close() throws IOException {
                calls.add("close");
                super.close();
            }
        });
        sink.flush();
        sink.close();
        assertEquals(list("flush", "close"), calls);
    }

    // --- Branches the jobs rest on ---

    @Test
    public void everyFailedLookupReleasesWaitersWithNull() {
        long start = System.nanoTime();
        // The key resolves, but to a class name that cannot be loaded, which is the class-lookup
        // failure branch.
        host.names.put("k-missing-class", "unnamed.NoSuchClassHere");
        assertNull(new MethodLoader(host, "k-missing-class", "k-parse", list(String.class)).awaitMethod());
        // Integer has no parseInt(Integer), so this is the method-lookup failure branch.
        assertNull(new MethodLoader(host, "k-integer", "k-parse", list(Integer.class)).awaitMethod());
        // A null class loader is the third failure branch; the next lookup uses otherwise valid
        // keys.
        host.loader = null;
        assertNull(new MethodLoader(host, "k-integer", "k-parse", list(String.class)).awaitMethod());
        // Three lookups well within one wait: each failure released its waiters at once.
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(1800));
    }

    @Test
    public void loaderWaitsTwoSecondsAtMostAndKeepsItsOwnParameterTypes() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // This occupies the executor's only thread for up to 5 s, so the loader's lookup queues
        // behind it and awaitMethod has to time out.
        host.executor.submit(() -> gate.await(5, TimeUnit.SECONDS));
        List<Class> types = list(String.class);
        MethodLoader loader = new MethodLoader(host, "k-integer", "k-parse", types);
        // Changing the caller's list after construction must not reach the loader: the last
        // assertion still expects parseInt(String).
        types.set(0, Integer.class);

        long start = System.nanoTime();
        assertNull(loader.awaitMethod());
        long waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // The lower bound allows a little slack below the two-second wait, and the upper bound is
        // the gate's own 5 s timeout.
        assertTrue("waited " + waited, waited >= 1900 && waited < 5000);

        // Opening the gate lets the queued lookup run; the test expects a second awaitMethod to
        // return the method, so the timeout did not drop the lookup.
        gate.countDown();
        assertEquals("parseInt", loader.awaitMethod().getName());
    }

    @Test
    public void taskRecordsNothingWhenDisabledMissingOrFailing() {
        // With Integer.MIN_VALUE as the metric id the method is still invoked (result 5), but no
        // metric may be recorded.
        ParseTask disabled = new ParseTask("k-integer", "k-parse", Integer.MIN_VALUE, "5");
        disabled.call();
        assertEquals(5, disabled.result);

        ParseTask missing = new ParseTask("k-integer", "k-unknown", 7, "5");
        missing.call();
        assertFalse(missing.invoked);

        // parseInt throws NumberFormatException, which reaches MethodTask wrapped in
        // InvocationTargetException; call() still returns null and records nothing.
        ParseTask failing = new ParseTask("k-integer", "k-parse", 7, "not a number");
        assertNull(failing.call());
        assertTrue(failing.invoked);
        // This one check covers all three tasks above: disabled id, missing method and failing
        // invocation.
        assertTrue(metrics.isEmpty());

        // With no sink, the task must still invoke the method rather than stop.
        host.sink = null;
        ParseTask noSink = new ParseTask("k-integer", "k-parse", 7, "6");
        noSink.call();
        assertEquals(6, noSink.result);
    }

    @Test
    public void addressComparesEveryFieldAndKeepsItsOwnProtocols() {
        ConnectionAddress a = address("example.org", 80, Dns.SYSTEM);
        assertNotEquals(a, address("example.org", 81, Dns.SYSTEM));
        // The lambda delegates to Dns.SYSTEM but is a different object, so the addresses must
        // differ because of the dns field alone.
        assertNotEquals(a, address("example.org", 80, hostname -> Dns.SYSTEM.lookup(hostname)));

        List<Protocol> protocols = list(Protocol.HTTP_1_1);
        // Passing an SSL socket factory is what the test expects to switch the URL scheme to
        // https.
        ConnectionAddress tls = new ConnectionAddress("example.org", 443, Dns.SYSTEM, SocketFactory.getDefault(),
                javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory(), null, null, Authenticator.NONE,
                java.net.Proxy.NO_PROXY, protocols, list(ConnectionSpec.MODERN_TLS), ProxySelector.getDefault());
        assertEquals("https", tls.getUrl().scheme());
        // The list is changed after construction; getProtocols must still return only HTTP_1_1.
        protocols.add(Protocol.HTTP_2);
        assertEquals(list(Protocol.HTTP_1_1), tls.getProtocols());
    }

    /**
     * Builds a cleartext address in which only host, port and dns vary, so the equality tests
     * change one field at a time.
     */
    private static ConnectionAddress address(String host, int port, Dns dns) {
        return new ConnectionAddress(host, port, dns, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, null, list(Protocol.HTTP_1_1), list(ConnectionSpec.CLEARTEXT),
                ProxySelector.getDefault());
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    /** The caller's host: names come from a key table, methods through MethodLoader. */
    private class TestHost implements HostEnvironment {
        final Map<String, String> names = new HashMap<>();
        /**
         * A single thread makes lookups run one after another, which the gate test relies on to
         * block the loader.
         */
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        ClassLoader loader = getClass().getClassLoader();
        MetricsSink sink = (type, id, micros) -> metrics.add(new long[] {type, id, micros});

        TestHost() {
            names.put("k-integer", "java.lang.Integer");
            names.put("k-parse", "parseInt");
        }

        @Override
        public ExecutorService executor() {
            return executor;
        }

        @Override
        public CryptoUtil crypto() {
            // The packed bytes are ignored and only the key is looked up, which is why
            // encryptedNames can be empty.
            return (packed, key) -> {
                if (!names.containsKey(key)) {
                    throw new CryptoUtil.CryptoException("no name for " + key);
                }
                return names.get(key).getBytes(StandardCharsets.UTF_8);
            };
        }

        @Override
        public ClassLoader classLoader() {
            return loader;
        }

        @Override
        public byte[] encryptedNames() {
            return new byte[0];
        }

        @Override
        public Method findMethod(String className, String methodName) {
            // Always asks for a method with one String parameter; the two arguments are keys for
            // the names table, not raw names.
            return new MethodLoader(this, className, methodName, list(String.class)).awaitMethod();
        }

        @Override
        public MetricsSink getMetricsSink() {
            return sink;
        }
    }

    private class ParseTask extends MethodTask {
        final String argument;
        boolean invoked;
        Object result;

        ParseTask(String className, String methodName, int metricId, String argument) {
            // The anonymous ResultCallback overrides nothing, and 3 is the metric type that the
            // metric test expects.
            super(AdInternalsHostNetTest.this.host, className, methodName, new TaskCallbacks.ResultCallback() {
            }, metricId, 3);
            this.argument = argument;
        }

        @Override
        protected void onInvoke() throws IllegalAccessException, InvocationTargetException {
            // Set before the invocation, so it is true even when invoke throws, which the
            // failing-task check relies on.
            invoked = true;
            // The receiver is null because the target is static; an exception from the method
            // leaves here as InvocationTargetException.
            result = method.invoke(null, argument);
        }
    }
}
