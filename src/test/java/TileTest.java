/*
 * Checks that Tile, loaded from a hand-built byte array, reports the action lengths, frame
 * durations and bounds those bytes give, and that loading null still leaves a usable one-step
 * empty template.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileTest {
    // One skipped byte, colour, 2 frames {-8,-16,16,16} and {2,-4,10,6}, then 2 actions:
    // {frame 1 for 3 ticks, frame 0 held} and {frame 0 for 5 ticks}.
    private static final int[] BYTES = {0x99, 0, 0x80, 0xFF, 0, 2, 0,
            0xF8, 0xFF, 0xF0, 0xFF, 16, 0, 16, 0, 1, 2, 0, 0xFC, 0xFF, 10, 0, 6, 0, 0,
            2, 0, 2, 1, 0, 3, 0, 0, 0, 1, 0, 0, 5};

    @Test
    public void templateReportsWhatItsBytesSay() {
        byte[] data = new byte[BYTES.length];
        // BYTES keeps unsigned values for readability; the cast wraps values above 127, so 0xFF is
        // stored as -1.
        for (int i = 0; i < data.length; i++) data[i] = (byte) BYTES[i];
        Tile t = new Tile();
        t.load(data, 1);
        assertEquals(2, t.actionLength(0));
        assertEquals(1, t.actionLength(-1));
        assertEquals(3, t.frameDuration(0, 0));
        assertEquals(0, t.frameDuration(2, 1));
        assertEquals(5, t.frameDuration(3, 0));
        short[] out = new short[4];
        t.frameBounds(out, 0, 0, -1, 0, 0, 0);
        assertArrayEquals(new short[] {2, -4, 12, 2}, out);
        // The expected box mirrors the one above about x = 0 (2..12 becomes -12..-2) while y stays
        // -4..2.
        t.frameBounds(out, 0, 2, 1, 1 | 16, 0, 0);
        assertArrayEquals(new short[] {-12, -4, -2, 2}, out);
        t.indexedBounds(out, 2, 0, 0, 1, 1);
        assertArrayEquals(new short[] {-9, -17, 7, -1}, out);
    }

    @Test
    public void nullDataGivesOneHeldEmptyStep() {
        Tile t = new Tile();
        t.load(null, 0);
        assertEquals(1, t.actionLength(-1));
        assertEquals(0, t.frameDuration(4, 7));
        // The slots start non-zero, so the all-zero result shows frameBounds writes every slot.
        short[] out = {1, 1, 1, 1};
        t.frameBounds(out, 3, 2, 0, 1, 0, 0);
        assertArrayEquals(new short[4], out);
    }
}
