package bytestring;

/** Bytes held in a chain of segments, starting at head. */
public final class Buffer {
  public Segment head;
  public long size;
}
