/*
 * Checks Collision.rectIntersects on pairs of (x, y, w, h) rectangles: overlap or a shared edge
 * counts, a gap does not.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CollisionTest {
    @Test
    public void rectanglesThatOverlapOrTouchIntersect() {
        assertTrue(Collision.rectIntersects(0, 0, 10, 10, 5, 5, 10, 10));
        // Starts at (10, 10), the first rectangle's far corner, and still intersects.
        assertTrue(Collision.rectIntersects(0, 0, 10, 10, 10, 10, 4, 4));
        assertFalse(Collision.rectIntersects(0, 0, 10, 10, 11, 0, 4, 4));
        // Spans y -5 to -1, one short of the first's top at 0.
        assertFalse(Collision.rectIntersects(0, 0, 10, 10, 0, -5, 4, 4));
    }
}
