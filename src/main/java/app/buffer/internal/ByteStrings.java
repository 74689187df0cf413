package app.buffer.internal;

import app.buffer.ByteString;
import app.buffer.SegmentedByteString;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Byte string work done segment by segment. */
public final class ByteStrings {
    private ByteStrings() {
    }

    /** Hashes the bytes of {@code string} with {@code algorithm}, one segment at a time. */
    public static ByteString digest(SegmentedByteString string, String algorithm) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        byte[][] segments = string.getSegments();
        int[] directory = string.getDirectory();
        int start = 0;
        for (int i = 0; i < segments.length; i++) {
            digest.update(segments[i], directory[segments.length + i], directory[i] - start);
            start = directory[i];
        }
        return new ByteString(digest.digest());
    }
}
