package bytestring;

import java.nio.charset.Charset;

public final class ByteArrays {

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * @throws ArrayIndexOutOfBoundsException if the receiver does not fully contain the range from
   *         {@code offset} to {@code offset + byteCount}.
   */
  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

  public static boolean arrayRangeEquals(
      byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }
}
