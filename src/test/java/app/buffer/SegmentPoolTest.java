/*
 * Tests the per-thread segment pool: what recycle takes back, in what order take returns it, how
 * many segments it keeps and which it refuses. Each test starts from an empty bucket, so a take
 * the pool cannot serve gives a segment that was never recycled.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

public class SegmentPoolTest {
    /** Empties this thread's bucket, which holds at most 8 segments. */
    @Before
    public void drain() {
        for (int i = 0; i < 8; i++) {
            SegmentPool.take();
        }
    }

    @Test
    public void takesBackRecycledSegment() {
        BufferSegment segment = SegmentPool.take();
        segment.pos = 3;
        segment.limit = 9;
        // Recycling resets pos and limit to 0, so take hands back the same object ready to reuse.
        SegmentPool.recycle(segment);
        BufferSegment taken = SegmentPool.take();
        assertSame(segment, taken);
        assertEquals(0, taken.pos);
        assertEquals(0, taken.limit);
    }

    @Test
    public void holdsAtMost64KiB() {
        BufferSegment[] segments = new BufferSegment[9];
        // Nine go in but the bucket keeps eight, so the ninth is dropped; the eight come back last
        // in, first out, and the take after them gives a different segment.
        for (int i = 0; i < 9; i++) {
            segments[i] = new BufferSegment();
            SegmentPool.recycle(segments[i]);
        }
        for (int i = 7; i >= 0; i--) {
            assertSame(segments[i], SegmentPool.take());
        }
        assertNotSame(segments[8], SegmentPool.take());
    }

    @Test
    public void refusesSharedAndLinkedSegments() {
        BufferSegment shared = new BufferSegment(new byte[8], 0, 8, true, false);
        // A shared segment is ignored without an exception, while one still linked through prev
        // throws IllegalArgumentException.
        SegmentPool.recycle(shared);
        assertNotSame(shared, SegmentPool.take());
        BufferSegment linked = new BufferSegment();
        linked.prev = new BufferSegment();
        try {
            SegmentPool.recycle(linked);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
