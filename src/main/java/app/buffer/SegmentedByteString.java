/*
 * Represents an immutable byte sequence stored as slices of several arrays instead of one
 * contiguous copy, indexed by the directory array. Reads by position use SegmentIndex.segment to
 * find the slice that holds a position, then map that position into the slice's array.
 * Comparisons, hashing, toByteArray and write walk the slices in order, splitting a range where it
 * crosses a slice boundary. hex, base64, toString and toAsciiLowercase first flatten the bytes
 * into a plain ByteString. The superclass is given empty data, and the methods here read the
 * slices instead.
 */
package app.buffer;

import app.buffer.internal.ByteStrings;
import app.buffer.internal.SegmentIndex;
import kotlin.collections.ArraysKt;

/**
 * An immutable byte string composed of segmented byte array.
 */
public final class SegmentedByteString extends ByteString {
    public final byte[][] getSegments() {
        return this.segments;
    }

    public final int[] getDirectory() {
        return this.directory;
    }

    /**
     * First half holds the cumulative end offset of each segment, second half the start position
     * of each segment within its byte array.
     */
    private final transient int[] directory;
    private final transient byte[][] segments;

    @Override
    public int getSize() {
        // The last cumulative offset is the total size. For slices of 3 and 5 bytes the first half
        // of directory is [3, 8], so the size is 8.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public String hex() {
        return this.asByteString().hex();
    }

    @Override
    public byte[] internalArray() {
        // Each call returns a freshly built flat copy.
        return this.toByteArray();
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1);
        int segment = SegmentIndex.segment(this, pos);
        // Example: with slice 0 starting at index 10 of its array (3 bytes) and slice 1 starting
        // at index 0 (5 bytes), directory is [3, 8, 10, 0]. pos 5 falls in slice 1 with offset 3
        // and start 0, so the byte read is segments[1][2].
        int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
        int segmentPos = this.directory[this.segments.length + segment];
        return this.segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public boolean rangeEquals(int offsetSelf, ByteString other, int offsetOther, int byteCount) {
        if (offsetSelf >= 0 && offsetSelf <= this.size() - byteCount) {
            int ranges = offsetSelf + byteCount;
            int segmentIndex = SegmentIndex.segment(this, offsetSelf);
            int otherOffset = offsetOther;

            // Each pass compares the part of the range inside one slice, then advances both
            // offsets. With the directory above, offsetSelf 2 and byteCount 4 compare 1 byte from
            // slice 0, then 3 bytes from slice 1.
            for(int segmentOffset = offsetSelf; segmentOffset < ranges; segmentIndex++) {
                int segmentOffsetStart = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
                int segmentLimit = this.directory[segmentIndex] - segmentOffsetStart;
                int bufferPos = this.directory[this.segments.length + segmentIndex];
                int subRangeEnd = Math.min(ranges, segmentOffsetStart + segmentLimit);
                int subRangeLength = subRangeEnd - segmentOffset;
                // This uses other's byte-array overload, so other can itself be segmented.
                if (!other.rangeEquals(otherOffset, this.segments[segmentIndex], bufferPos + (segmentOffset - segmentOffsetStart), subRangeLength)) {
                    return false;
                }

                otherOffset += subRangeLength;
                segmentOffset += subRangeLength;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean rangeEquals(int offsetSelf, byte[] other, int offsetOther, int byteCount) {
        // Unlike the ByteString overload, this also checks that the range fits inside other.
        if (offsetSelf >= 0 && offsetSelf <= this.size() - byteCount && offsetOther >= 0 && offsetOther <= other.length - byteCount) {
            int ranges = offsetSelf + byteCount;
            int segmentIndex = SegmentIndex.segment(this, offsetSelf);
            int otherOffset = offsetOther;

            for(int segmentOffset = offsetSelf; segmentOffset < ranges; segmentIndex++) {
                int segmentOffsetStart = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
                int segmentLimit = this.directory[segmentIndex] - segmentOffsetStart;
                int bufferPos = this.directory[this.segments.length + segmentIndex];
                int subRangeEnd = Math.min(ranges, segmentOffsetStart + segmentLimit);
                int subRangeLength = subRangeEnd - segmentOffset;
                if (!Util.arrayRangeEquals(this.segments[segmentIndex], bufferPos + (segmentOffset - segmentOffsetStart), other, otherOffset, subRangeLength)) {
                    return false;
                }

                otherOffset += subRangeLength;
                segmentOffset += subRangeLength;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (other instanceof ByteString && ((ByteString)other).size() == this.size() && this.rangeEquals(0, (ByteString)other, 0, this.size())) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // 0 means the hash has not been computed yet; content whose hash really is 0 is recomputed
        // on every call.
        int result = this.cachedHash();
        if (result != 0) {
            return result;
        } else {
            // The hash is computed as result = 31 * result + byte over every byte in order,
            // starting from 1. Walking the slices keeps it independent of how the bytes are split.
            result = 1;
            int segmentCount = this.segments.length;
            int segmentOffset = 0;

            for(int i = 0; i < segmentCount; ++i) {
                int segmentPos = this.directory[segmentCount + i];
                int nextSegmentOffset = this.directory[i];
                byte[] segment = this.segments[i];
                int segmentSize = nextSegmentOffset - segmentOffset;
                int end = segmentPos + segmentSize;
                for (int index = segmentPos; index < end; index++) {
                    result = 31 * result + segment[index];
                }

                segmentOffset = nextSegmentOffset;
            }

            this.storeHash(result);
            return result;
        }
    }

    @Override
    public String base64() {
        return this.asByteString().base64();
    }

    @Override
    public ByteString digest(String algorithm) {
        return ByteStrings.digest(this, algorithm);
    }

    public byte[] toByteArray() {
        byte[] result = new byte[this.size()];
        int segmentCount = this.segments.length;
        int resultPos = 0;

        for(int segmentOffset = 0; segmentOffset < segmentCount; ++segmentOffset) {
            int segmentPos = this.directory[segmentCount + segmentOffset];
            int nextSegmentOffset = this.directory[segmentOffset];
            byte[] segment = this.segments[segmentOffset];
            // The slice length is the difference between its cumulative end and the previous one.
            int byteCount = nextSegmentOffset - (segmentOffset > 0 ? this.directory[segmentOffset - 1] : 0);
            ArraysKt.copyInto(segment, result, resultPos, segmentPos, segmentPos + byteCount);
            resultPos += byteCount;
        }

        return result;
    }

    @Override
    public String toString() {
        return this.asByteString().toString();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return this.asByteString().toAsciiLowercase();
    }

    /** Appends shared segments pointing into this byte string's arrays to the buffer. */
    @Override
    public void write(Buffer buffer, int offset, int byteCount) {
        Util.checkOffsetAndCount(this.size(), offset, byteCount);
        int endIndex = offset + byteCount;
        int s = SegmentIndex.segment(this, offset);

        for(int index = offset; index < endIndex; ++s) {
            int segmentSizeStart = s == 0 ? 0 : this.directory[s - 1];
            int segmentSize = this.directory[s] - segmentSizeStart;
            int segmentOffset = this.directory[this.segments.length + s];
            int subRangeEnd = Math.min(endIndex, segmentSizeStart + segmentSize);
            int subRangeLength = subRangeEnd - index;
            int segmentPos = segmentOffset + (index - segmentSizeStart);
            // The new segment points into this string's array without copying and is marked
            // shared, so SegmentPool.recycle will not pool it.
            BufferSegment newSegment = new BufferSegment(this.segments[s], segmentPos, segmentPos + subRangeLength, true, false);
            BufferSegment head = buffer.head;
            // An empty buffer gets a one-element circular list that links to itself; otherwise the
            // segment is pushed after the tail, which is head.prev.
            if (head == null) {
                newSegment.prev = newSegment;
                newSegment.next = newSegment;
                buffer.head = newSegment;
            } else {
                BufferSegment tail = head.prev;
                tail.push(newSegment);
            }

            index += subRangeLength;
        }

        // The buffer's size is raised once by the full count after all segments are linked.
        buffer.setSize(buffer.size() + byteCount);
    }

    private final ByteString asByteString() {
        return new ByteString(this.toByteArray());
    }

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The superclass gets empty data because the bytes live only in segments.
        super(ByteString.Companion.getEmptyData());
        this.segments = segments;
        this.directory = directory;
    }
}
