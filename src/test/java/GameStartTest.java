import static org.junit.Assert.*;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void midletStartsAndTheLoopLeavesTheLoadingScreen() throws Exception {
        assertEquals(240, Phone.getInt("canvasWidth"));
        assertEquals(320, Phone.getInt("canvasHeight"));
        // state 0 shows the logo until the worker has loaded scene 1 and two seconds have passed
        assertTrue(Phone.waitFor("state", 1, 15000));
    }
}
