import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Level 2's boss, fought by play from the level's start: the regular part and its
 * mid-bosses are played, HP is full at the boss's talk, and the player keeps under the boss with
 * the automatic fire on. The boss dies and the player lives.
 */
public class StageFlowBossByPlayTest {
    @Test
    public void aPlayerUnderTheBossBeatsItWithHpLeft() throws Exception {
        StageFlowTest.enterStage(2);
        boolean talked = false;
        for (long end = System.currentTimeMillis() + 300000; !(Boolean) Phone.get("showingResult"); Thread.sleep(100)) {
            assertTrue("the boss lives on after five minutes", System.currentTimeMillis() < end);
            Object boss = StageFlowTest.boss();
            if (Phone.getInt("storyPhase") > 10) { // FIRE through the talks; full HP at the boss's
                if (boss != null && !talked) Phone.set("playerHp", 50);
                talked |= boss != null;
                Phone.key(Phone.FIRE);
                continue;
            }
            assertTrue("the player died", Phone.getInt("playerHp") > 0);
            if (!talked || Phone.getInt("storyPhase") != -1) continue;
            StageFlowTest.keepUnder(boss);
        }
    }
}
