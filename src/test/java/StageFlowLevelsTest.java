import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Issue 6: stages 2 to 4 load, come to their boss once the regular flyers are past and clear, each
 * leading to the next; level 4's flyers are played through, and its pair keeps both stages.
 */
public class StageFlowLevelsTest {
    @Test
    public void stages2To4PlayToTheirBossesAndClear() throws Exception {
        StageFlowTest.enterStage(2);
        for (int level = 2; level <= 4; level++) {
            assertEquals(level, Phone.getInt("level"));
            if (level < 4) StageFlowTest.regularsPast();
            else { // issue 16: level 4's regular part by play; the pair waits in the line of fire
                StageFlowTest.playUntil("backgroundMode", 22); // the pair's talk
                int pool = Phone.screen().getClass().getClassLoader().loadClass("Monster").getField("goldHealth").getInt(null);
                assertTrue("the pair's pool " + pool + " has lost its first stage", pool > 12000);
            }
            StageFlowTest.clearStage();
            assertTrue("stage " + (level + 1) + " not loaded", Phone.waitFor("state", 7, 20000));
            Phone.key(Phone.RIGHT_SOFT);
        }
        assertEquals(5, Phone.getInt("level"));
    }
}
