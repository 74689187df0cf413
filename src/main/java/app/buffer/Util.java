package app.buffer;

/** Range checks and compares shared by the byte strings. */
final class Util {
    private Util() {
    }

    /** Throws unless {@code [offset, offset + byteCount)} lies within {@code [0, size)}. */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /** Returns true if {@code byteCount} bytes of {@code a} from {@code aOffset} equal those of {@code b} from {@code bOffset}. */
    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
