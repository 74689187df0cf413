package app.buffer;

/**
 * A run of bytes in a buffer: {@code data[pos, limit)}. Segments of a buffer form a circular
 * doubly linked list through {@code next} and {@code prev}.
 */
public final class BufferSegment {
    /** Size of the array of a new segment. */
    static final int SIZE = 8192;

    final byte[] data;
    /** Index of the first readable byte. */
    int pos;
    /** Index one past the last readable byte. */
    int limit;
    /** True if other segments or byte strings use the same array. */
    final boolean shared;
    /** True if this segment owns the array and may append to it. */
    final boolean owner;
    BufferSegment next;
    BufferSegment prev;

    BufferSegment() {
        this(new byte[SIZE], 0, 0, false, true);
    }

    BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /** Links {@code segment} in after this one and returns it. */
    BufferSegment push(BufferSegment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
