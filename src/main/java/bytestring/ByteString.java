/*
 * Wraps a byte array, kept without copying, and offers views of it: UTF-8 text, Base64, single
 * bytes, copied subranges, range comparison, equality, a cached hash and a hex dump. toByteArray
 * and substring hand out fresh copies, so callers cannot change the held array through them. The
 * ByteString overload of rangeEquals turns the call around and asks the other object to compare
 * against this array. equals builds on that same array comparison.
 */
package bytestring;

import android.util.Base64;

import java.util.Arrays;

/** An immutable sequence of bytes. */
public class ByteString {
  final byte[] data;
  /** Cached by hashCode; 0 until computed. */
  transient int hash;

  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, ByteArrays.UTF_8);
  }

  /** Standard alphabet, padded, on one line. */
  public String base64() {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public ByteString substring(int beginIndex, int endIndex) {
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Returns false instead of throwing when either range runs out of its array. For example, with
    // 13 bytes, offset 10 and byteCount 4, the check fails because 10 > 13 - 4 = 9.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && ByteArrays.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof ByteString
        && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    // Zero means not yet computed, so content whose hash is 0 is hashed again on every call.
    return result != 0 ? result : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    StringBuilder hex = new StringBuilder();
    // %02x gives two lowercase hex digits per byte, and a negative byte prints unsigned, so -1
    // gives ff.
    for (byte b : data) hex.append(String.format("%02x", b));
    return "[size=" + data.length + " hex=" + hex + "]";
  }
}
