import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Issue 6: stages 2 to 4 load, come to their boss once the regular flyers are past and clear, each
 * leading to the next.
 */
public class StageFlowLevelsTest {
    @Test
    public void stages2To4PlayToTheirBossesAndClear() throws Exception {
        StageFlowTest.enterStage(2);
        for (int level = 2; level <= 4; level++) {
            assertEquals(level, Phone.getInt("level"));
            StageFlowTest.regularsPast();
            StageFlowTest.clearStage();
            assertTrue("stage " + (level + 1) + " not loaded", Phone.waitFor("state", 7, 20000));
            Phone.key(Phone.RIGHT_SOFT);
        }
        assertEquals(5, Phone.getInt("level"));
    }
}
