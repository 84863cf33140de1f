package bytestring;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
  /*
   * A segmented byte string keeps its bytes in several segment arrays. It is implemented as
   * two parallel arrays: a 2-dimensional byte array containing the segments, and a 1-dimensional int
   * array holding the cumulative end offset of each segment, followed by the start position of each
   * segment's data within its array.
   */

  /** The backing arrays, one per segment. */
  public final transient byte[][] segments;

  /** int[0..segments.length-1] = cumulative end offsets, int[segments.length..2*segments.length-1] = pos. */
  public final transient int[] directory;

  public SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    ByteArrays.checkOffsetAndCount(buffer.size, 0, byteCount);

    Segment head = buffer.head;

    // Count segments in order to allocate arrays of the right size.
    int segmentCount = 0;
    int byteCountRemainder = byteCount;
    Segment s = head;
    while (byteCountRemainder > 0) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      byteCountRemainder -= (s.limit - s.pos);
      segmentCount++;
      s = s.next;
    }

    // If there are segmentCount segments then there are 2*segmentCount entries in directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];

    // Walk through the buffer adding segments.
    s = head;
    int pos = 0;
    for (int i = 0; pos < byteCount; i++) {
      segments[i] = s.data;
      pos += (s.limit - s.pos);

      // Despite sharing more bytes, only report having up to byteCount.
      directory[i] = Math.min(pos, byteCount);

      // Start position of this segment's data in its array.
      directory[segments.length + i] = s.pos;

      s.shared = true;
      s = s.next;
    }
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    ByteArrays.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segment(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) return false; // out of bounds
    int segment = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int chunkLength = Math.min(byteCount, directory[segment] - offset);
      int segmentPos = directory[segments.length + segment];
      if (!other.rangeEquals(otherOffset, segments[segment], offset - segmentOffset + segmentPos, chunkLength)) return false;
      offset += chunkLength;
      otherOffset += chunkLength;
      byteCount -= chunkLength;
      segment++;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) return false; // out of bounds
    int segment = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int chunkLength = Math.min(byteCount, directory[segment] - offset);
      int segmentPos = directory[segments.length + segment];
      if (!ByteArrays.arrayRangeEquals(segments[segment], offset - segmentOffset + segmentPos, other, otherOffset, chunkLength)) return false;
      offset += chunkLength;
      otherOffset += chunkLength;
      byteCount -= chunkLength;
      segment++;
    }
    return true;
  }

  /** Returns the index of the segment that contains position {@code pos}. */
  public final int segment(int pos) {
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public byte[] toByteArray() {
    return flatten();
  }

  public final ByteString toByteString() {
    return new ByteString(flatten());
  }

  public byte[] flatten() {
    byte[] result = new byte[directory[segments.length - 1]];
    for (int i = 0, segmentCount = segments.length, p = 0; i < segmentCount; i++) {
      int pos = directory[segmentCount + i];
      int limit = directory[i];
      System.arraycopy(segments[i], pos, result, p, limit - p);
      p = limit;
    }
    return result;
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof ByteString
        && ((ByteString) o).size() == size() && rangeEquals(0, (ByteString) o, 0, size());
  }

  @Override public int hashCode() {
    int result = hash;
    if (result != 0) return result;
    result = 1;
    for (int s = 0, segmentCount = segments.length, i = 0; i < segmentCount; i++) {
      byte[] segment = segments[i];
      int segmentPos = directory[segmentCount + i];
      int segmentLimit = directory[i];
      int segmentSize = segmentLimit - s;
      for (int j = segmentPos, end = segmentPos + segmentSize; j < end; j++) {
        result = 31 * result + segment[j];
      }
      s = segmentLimit;
    }
    hash = result;
    return result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
