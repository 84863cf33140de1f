package bytestring;

/** One link of a Buffer's chain: data[pos..limit) holds its bytes. */
public final class Segment {
  public final byte[] data;
  public int pos;
  public int limit;
  /** True once another object reads data, so it must not be written in place. */
  public boolean shared;
  public Segment next;

  public Segment(byte[] data, int pos, int limit, boolean shared, Segment next) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.next = next;
  }
}
