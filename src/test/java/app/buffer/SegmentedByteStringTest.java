/*
 * Tests a byte string held as several arrays plus a directory, against a plain ByteString of the
 * same bytes. It checks reads at the boundary between arrays, and equality, hash, hex and digest.
 * It checks rangeEquals over ranges that cross the boundary or run past an end. It checks write,
 * which appends segments to a Buffer that point into the string's own arrays. Out-of-range writes
 * must throw before the buffer changes.
 */
package app.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import org.junit.Test;

public class SegmentedByteStringTest {
    private static final byte[] ABCDEFGH = "abcdefgh".getBytes();

    /** "abc" at pos 1 of one segment's array and "defgh" at pos 2 of the next, as a buffer holds them. */
    private static SegmentedByteString abcdefgh() {
        // The directory's first half holds each segment's cumulative end offset (3, 8) and its
        // second half each array's start index (1, 2): offsets 0 to 2 read "-abc" from index 1,
        // offsets 3 to 7 read "--defgh-" from index 2, and the trailing '-' lies past offset 8.
        return new SegmentedByteString(new byte[][] {"-abc".getBytes(), "--defgh-".getBytes()}, new int[] {3, 8, 1, 2});
    }

    @Test
    public void actsAsItsBytes() throws Exception {
        SegmentedByteString string = abcdefgh();
        ByteString plain = new ByteString(ABCDEFGH);
        // Offset 2 is the last byte of the first array and offset 3 the first byte of the second,
        // at index 2 of "--defgh-".
        assertEquals('c', string.getByte(2));
        assertEquals('d', string.getByte(3));
        assertTrue(string.equals(plain) && plain.equals(string));
        assertEquals(plain.hashCode(), string.hashCode());
        assertEquals("6162636465666768", string.hex());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(ABCDEFGH), string.digest("SHA-256").internalArray());
        assertArrayEquals(ABCDEFGH, string.toByteArray());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void getByteRejectsNegativePosition() {
        abcdefgh().getByte(-1);
    }

    @Test
    public void rangeEqualsAcrossSegmentsAndOutOfRange() {
        SegmentedByteString string = abcdefgh();
        // Offset 2 with count 5 covers "cdefg" and crosses into the second array; the other side
        // starts at index 1, skipping the 'x'.
        assertTrue(string.rangeEquals(2, "xcdefg".getBytes(), 1, 5));
        assertTrue(string.rangeEquals(2, new ByteString("cdefg".getBytes()), 0, 5));
        // A difference in the second segment only.
        assertFalse(string.rangeEquals(0, "abcdeXgh".getBytes(), 0, 8));
        // Ranges running past either end, whose bytes in range match.
        assertFalse(string.rangeEquals(4, "efghX".getBytes(), 0, 5));
        // A negative offset gives false, not an exception.
        assertFalse(string.rangeEquals(-1, "-".getBytes(), 0, 1));
        // Only seven bytes follow index 1 of "xabcdefg", so a count of 8 runs past the other
        // array's end.
        assertFalse(string.rangeEquals(0, "xabcdefg".getBytes(), 1, 8));
        assertFalse(string.rangeEquals(4, new ByteString("efghX".getBytes()), 0, 5));
        assertFalse(string.equals(new ByteString("abcdefgX".getBytes())));
    }

    @Test
    public void writeSharesEachSegmentOfTheRange() {
        Buffer buffer = new Buffer();
        SegmentedByteString string = abcdefgh();
        // Offset 7 is index 6 of the second array (start 2 plus 7 minus 3), giving "h"; offsets 2
        // to 5 then give "c" from the first array and "def" from the second, three segments in
        // all.
        string.write(buffer, 7, 1);
        string.write(buffer, 2, 4);
        assertEquals(5, buffer.size());
        BufferSegment h = buffer.head;
        BufferSegment c = h.next;
        BufferSegment def = c.next;
        // The buffer's segments form a ring, with the last linking back to the head.
        assertSame(h, def.next);
        assertSame(def, h.prev);
        // The bytes are shared, not copied: the segment holds the string's second array itself.
        assertSame(string.getSegments()[1], def.data);
        assertEquals("h c def", text(h) + " " + text(c) + " " + text(def));
        assertTrue(c.shared);
    }

    @Test
    public void writeRejectsRangeOutside() {
        Buffer buffer = new Buffer();
        // A negative offset, an end of 9 past the size of 8, and a negative count.
        for (int[] range : new int[][] {{-1, 2}, {7, 2}, {0, -1}}) {
            try {
                abcdefgh().write(buffer, range[0], range[1]);
                fail(range[0] + "," + range[1]);
            } catch (ArrayIndexOutOfBoundsException expected) {
            }
        }
        // The range is checked before any segment is appended, so the buffer stays empty.
        assertNull(buffer.head);
        assertEquals(0, buffer.size());
    }

    private static String text(BufferSegment segment) {
        return new String(segment.data, segment.pos, segment.limit - segment.pos);
    }
}
