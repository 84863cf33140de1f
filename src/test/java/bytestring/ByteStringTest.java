/*
 * Builds a three-segment Buffer by hand and checks that a SegmentedByteString over its first 13
 * bytes behaves like a plain ByteString of "hello, world!". The checks cover text, Base64,
 * substring, single bytes, copying, toString, equality in both directions, hash, and range
 * comparisons that cross segment borders. It also checks that taking the snapshot marks every
 * segment shared, and that asking for more bytes than the buffer holds throws.
 */
package bytestring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteStringTest {

    /** "hello, " + "world" (at offset 2 of its array) + "!!": three segments, 14 bytes. */
    private static Buffer buffer() {
        Segment third = new Segment("!!".getBytes(ByteArrays.UTF_8), 0, 2, false, null);
        // With pos 2 and limit 7, only "world" of this array belongs to the chain, so the snapshot
        // must honour a segment's starting offset.
        Segment second = new Segment("..world".getBytes(ByteArrays.UTF_8), 2, 7, false, third);
        Buffer buffer = new Buffer();
        buffer.head = new Segment("hello, ".getBytes(ByteArrays.UTF_8), 0, 7, false, second);
        // size is set by hand and must match the sum of limit minus pos over the chain: 7 + 5 + 2
        // = 14.
        buffer.size = 14;
        return buffer;
    }

    /** The README's example, as written there. */
    @Test
    public void readmeExample() {
        Buffer buffer = buffer();
        // 13 bytes ends one byte into the third segment, so that segment is only partly covered.
        SegmentedByteString snapshot = new SegmentedByteString(buffer, 13); // ends inside the third segment
        assertEquals("hello, world!", snapshot.utf8());
        assertEquals("aGVsbG8sIHdvcmxkIQ==", snapshot.base64());
        assertEquals("world", snapshot.substring(7, 12).utf8());
        assertTrue(snapshot.equals(new ByteString("hello, world!".getBytes(ByteArrays.UTF_8))));

        assertEquals(13, snapshot.size());
        assertEquals('w', snapshot.getByte(7));
        assertEquals('!', snapshot.getByte(12));
        assertArrayEquals("hello, world!".getBytes(ByteArrays.UTF_8), snapshot.toByteArray());
        assertEquals(new ByteString("hello, world!".getBytes(ByteArrays.UTF_8)).toString(), snapshot.toString());
        // Every segment must be shared, including the third one that the snapshot covers only
        // partly.
        for (Segment s = buffer.head; s != null; s = s.next) assertTrue(s.shared);
    }

    @Test
    public void equalsHashCodeAndRangeEqualsAgreeWithPlainByteString() {
        SegmentedByteString snapshot = new SegmentedByteString(buffer(), 13);
        ByteString plain = new ByteString("hello, world!".getBytes(ByteArrays.UTF_8));
        assertTrue(snapshot.equals(plain));
        assertTrue(plain.equals(snapshot));
        assertEquals(plain.hashCode(), snapshot.hashCode());
        assertFalse(snapshot.equals(new ByteString("hello, World!".getBytes(ByteArrays.UTF_8))));
        assertFalse(new ByteString("hello, World!".getBytes(ByteArrays.UTF_8)).equals(snapshot));

        byte[] across = "xo, wor".getBytes(ByteArrays.UTF_8);
        // Snapshot bytes 4 to 9 are "o, wor", which spans the first segment's "o, " and the
        // second's "wor". across from offset 1 gives the same six bytes.
        assertTrue(snapshot.rangeEquals(4, across, 1, 6));
        assertTrue(snapshot.rangeEquals(4, new ByteString(across), 1, 6));
        assertFalse(snapshot.rangeEquals(4, "o, woR".getBytes(ByteArrays.UTF_8), 0, 6));
        // Offset 10 plus 4 bytes needs 14 bytes, one more than the snapshot's 13, so the result is
        // false rather than an exception.
        assertFalse(snapshot.rangeEquals(10, across, 0, 4));
        // Here the other array is the one too short: offset 4 plus 6 bytes needs 10 bytes, but
        // across has only 7.
        assertFalse(snapshot.rangeEquals(0, across, 4, 6));
        assertFalse(snapshot.rangeEquals(-1, plain, 0, 2));
    }

    @Test
    public void snapshotPastTheBufferThrows() {
        // 15 bytes is one more than the 14 the buffer's segments hold.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SegmentedByteString(buffer(), 15));
    }
}
