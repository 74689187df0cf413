/*
 * Checks that a Sink works in try-with-resources with no catch and no throws clause. That compiles
 * only because Sink's write, flush and close declare no checked exception. The calls in the block
 * run in order, and close follows on leaving it, giving "w0fc".
 */
package app.buffer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SinkTest {
    @Test
    public void closesInTryWithResourcesWithoutCatch() {
        StringBuilder calls = new StringBuilder();
        try (Sink sink = new Sink() {
            @Override
            public void write(Buffer source, long byteCount) {
                calls.append("w").append(byteCount);
            }

            @Override
            public void flush() {
                calls.append("f");
            }

            @Override
            public Timeout timeout() {
                return new Timeout();
            }

            @Override
            public void close() {
                calls.append("c");
            }
        }) {
            sink.write(new Buffer(), 0);
            sink.flush();
        }
        assertEquals("w0fc", calls.toString());
    }
}
