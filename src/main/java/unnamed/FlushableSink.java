package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * close and flush go only to sink. buffer is not touched.
 */
public final class FlushableSink implements Closeable, Flushable {
	private Sink sink;
	BufferedSink buffer;

	@Override
	public void close() throws IOException {
		sink.close();
	}

	@Override
	public void flush() throws IOException {
		sink.flush();
	}
}
