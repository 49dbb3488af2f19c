import static org.junit.Assert.*;

import org.junit.Test;

/** Issue 6: stages 2 to 4 load, play to their boss and clear, each leading to the next. */
public class StageFlowLevelsTest {
    @Test
    public void stages2To4PlayToTheirBossesAndClear() throws Exception {
        StageFlowTest.enterStage(2);
        for (int level = 2; level <= 4; level++) {
            assertEquals(level, Phone.getInt("level"));
            StageFlowTest.clearStage();
            assertTrue("stage " + (level + 1) + " not loaded", Phone.waitFor("state", 7, 20000));
            Phone.key(Phone.RIGHT_SOFT);
        }
        assertEquals(5, Phone.getInt("level"));
    }
}
