// Stand-in for the host's MetricsSink type (not the real library): handed in through HostEnvironment; type only.
package unnamed;

public interface MetricsSink {
    void record(int metricType, int metricId, long elapsedMicros);
}
