// Stand-in for the host's TaskCallbacks type (not the real library): handed in to MethodTask; type only.
package unnamed;

public interface TaskCallbacks {
    interface ResultCallback {
    }
}
