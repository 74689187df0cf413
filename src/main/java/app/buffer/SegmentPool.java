package app.buffer;

import java.util.concurrent.atomic.AtomicReference;

/** Segments are reused to save time and space. */
public final class SegmentPool {
  public static final SegmentPool INSTANCE;
  /** Sentinel placed in a bucket while a segment is being taken from it. */
  private static final BufferSegment EMPTY;
  private static final int MAX_BUCKET_BYTES;
  private static final int HASH_BUCKET_COUNT;
  private static final AtomicReference<BufferSegment>[] hashBuckets;

  static {
    MAX_BUCKET_BYTES = 65536;
    INSTANCE = new SegmentPool();
    EMPTY = new BufferSegment(new byte[0], 0, 0, false, false);
    Runtime runtime = Runtime.getRuntime();
    // Rounds down to a power of two so currentBucket can mask instead of using a modulo. With 4
    // processors this gives 7 and then 4 buckets; 1 processor gives 1 bucket.
    int index = Integer.highestOneBit(runtime.availableProcessors() * 2 - 1);
    HASH_BUCKET_COUNT = index;
    hashBuckets = new AtomicReference[index];

    for (int i = 0; i < index; ++i) {
      hashBuckets[i] = new AtomicReference<>();
    }

  }

  private SegmentPool() {
  }

  /** Picks the bucket for the current thread by its id. */
  private AtomicReference<BufferSegment> currentBucket() {
    Thread thread = Thread.currentThread();
    int index = (int)(thread.getId() & ((long)HASH_BUCKET_COUNT - 1L));
    return hashBuckets[index];
  }

  public static void recycle(BufferSegment segment) {
    if (!(segment.next == null && segment.prev == null)) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    // Shared segments can't be recycled.
    if (segment.shared) {
      return;
    }
    AtomicReference<BufferSegment> bucket = INSTANCE.currentBucket();
    BufferSegment first = bucket.get();
    // EMPTY means another thread is in the middle of taking from this bucket, so this segment is
    // dropped rather than waited for.
    if (first == EMPTY) {
      return;
    }
    // The first segment's limit holds the number of bytes already pooled in this bucket.
    int firstLimit;
    if (first != null) {
      firstLimit = first.limit;
    } else {
      firstLimit = 0;
    }

    // Caps each bucket at MAX_BUCKET_BYTES bytes, which at 8192 per segment is 8 segments.
    if (firstLimit >= MAX_BUCKET_BYTES) {
      return;
    }
    segment.next = first;
    segment.pos = 0;
    segment.limit = firstLimit + BufferSegment.SIZE;
    // If another thread changed the bucket in the meantime, the segment is unlinked and dropped.
    if (!bucket.compareAndSet(first, segment)) {
      segment.next = null;
    }
  }

  public static BufferSegment take() {
    AtomicReference<BufferSegment> bucket = INSTANCE.currentBucket();
    BufferSegment lock = EMPTY;
    // Swapping in EMPTY locks the bucket. Every path below sets it again, which releases the lock.
    BufferSegment result = bucket.getAndSet(lock);
    if (result == lock) {
      return new BufferSegment();
    } else if (result == null) {
      bucket.set(null);
      return new BufferSegment();
    } else {
      bucket.set(result.next);
      result.next = null;
      result.limit = 0;
      return result;
    }
  }
}
