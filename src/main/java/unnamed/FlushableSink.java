/*
 * Wraps an okio Sink so it can be handed to code expecting a Closeable or Flushable; close and
 * flush go straight to the wrapped sink.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.BufferedSink;
import okio.Sink;

public final class FlushableSink implements Closeable, Flushable {
	private Sink sink;
	BufferedSink buffer;

	public FlushableSink(Sink sink) {
		this.sink = sink;
	}

	@Override
	public void close() throws IOException {
		sink.close();
	}

	@Override
	public void flush() throws IOException {
		sink.flush();
	}
}
