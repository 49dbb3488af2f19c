/*
 * Starts a new game from menu entry 0 and declines the tutorial question in state -2 with the
 * right soft key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** New game, answered no: level 1 starts at once. */
public class MenuJobsNewGameTest {
    @Test
    public void noStartsLevelOne() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(0);
        assertEquals(-2, Phone.getInt("state"));
        Phone.key(Phone.RIGHT_SOFT);                   // no
        // Level 1 is set as the key is taken, before play (state 4) begins.
        assertEquals(1, Phone.getInt("level"));
        assertTrue(Phone.waitFor("state", 4, 15000));
        assertEquals(1, Phone.getInt("level"));
    }
}
