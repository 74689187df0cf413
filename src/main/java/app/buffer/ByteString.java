package app.buffer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private final byte[] data;
    /** Hash of the content, or 0 until it is computed. */
    private transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /** Returns the number of bytes in this string. */
    public final int size() {
        return this.getSize();
    }

    public int getSize() {
        return this.data.length;
    }

    /** Returns the bytes as lowercase hex, two digits a byte. */
    public String hex() {
        char[] result = new char[this.data.length * 2];
        for (int i = 0; i < this.data.length; i++) {
            result[2 * i] = HEX_DIGITS[(this.data[i] >> 4) & 0xf];
            result[2 * i + 1] = HEX_DIGITS[this.data[i] & 0xf];
        }
        return new String(result);
    }

    /** Returns the bytes as padded Base64. */
    public String base64() {
        return Base64.getEncoder().encodeToString(this.data);
    }

    /** Returns this string with ASCII A to Z lowered, or this string if it has none. */
    public ByteString toAsciiLowercase() {
        byte[] result = null;
        for (int i = 0; i < this.data.length; i++) {
            byte b = this.data[i];
            if (b >= 'A' && b <= 'Z') {
                if (result == null) {
                    result = this.data.clone();
                }
                result[i] = (byte)(b + ('a' - 'A'));
            }
        }
        return result == null ? this : new ByteString(result);
    }

    /** Returns the hash of the bytes by {@code algorithm}, such as "SHA-256". */
    public ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(this.data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Returns the byte at {@code pos}. */
    public byte getByte(int pos) {
        return this.data[pos];
    }

    /**
     * Returns true if {@code byteCount} bytes from {@code offset} equal those of {@code other} from
     * {@code otherOffset}; false if either range is out of bounds.
     */
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, this.data, offset, byteCount);
    }

    /**
     * Returns true if {@code byteCount} bytes from {@code offset} equal those of {@code other} from
     * {@code otherOffset}; false if either range is out of bounds.
     */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= this.data.length - byteCount
            && otherOffset >= 0 && otherOffset <= other.length - byteCount
            && Util.arrayRangeEquals(this.data, offset, other, otherOffset, byteCount);
    }

    /** Returns the array behind this string, not a copy. */
    public byte[] internalArray() {
        return this.data;
    }

    /** Appends {@code byteCount} bytes from {@code offset} to the buffer as a shared segment. */
    public void write(Buffer buffer, int offset, int byteCount) {
        new SegmentedByteString(new byte[][] {this.data}, new int[] {this.data.length, 0}).write(buffer, offset, byteCount);
    }

    final int cachedHash() {
        return this.hashCode;
    }

    final void storeHash(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ByteString && ((ByteString)other).size() == this.data.length
            && ((ByteString)other).rangeEquals(0, this.data, 0, this.data.length);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = Arrays.hashCode(this.data);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.data.length == 0 ? "[size=0]" : "[hex=" + this.hex() + "]";
    }

    /** Kotlin-style holder of the shared empty array. */
    public static final class Companion {
        private static final byte[] EMPTY_DATA = new byte[0];

        private Companion() {
        }

        public static byte[] getEmptyData() {
            return EMPTY_DATA;
        }
    }
}
