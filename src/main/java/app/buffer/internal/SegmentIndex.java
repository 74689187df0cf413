package app.buffer.internal;

import app.buffer.SegmentedByteString;
import java.util.Arrays;

/** Finds which segment of a segmented byte string holds a byte. */
public final class SegmentIndex {
    private SegmentIndex() {
    }

    /**
     * Returns the index of the segment holding byte {@code pos}: the first whose cumulative end
     * offset is above {@code pos}.
     */
    public static int segment(SegmentedByteString string, int pos) {
        int i = Arrays.binarySearch(string.getDirectory(), 0, string.getSegments().length, pos + 1);
        return i >= 0 ? i : ~i;
    }
}
