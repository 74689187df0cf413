package app.buffer;

/**
 * A collection of bytes held in a circular list of segments.
 */
public final class Buffer {
    /** First segment, or null when the buffer is empty. */
    BufferSegment head;
    private long size;

    /** Returns the number of bytes in this buffer. */
    public long size() {
        return this.size;
    }

    void setSize(long size) {
        this.size = size;
    }
}
