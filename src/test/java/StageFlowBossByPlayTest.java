import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Issue 22: level 4's pair, fought by play from the level's start: the regular part is played, HP
 * is full at the pair's talk, and the player keeps under the first of the pair with the automatic
 * fire on. The pair dies and the player lives.
 */
public class StageFlowBossByPlayTest {
    @Test
    public void aPlayerUnderThePairBeatsItWithHpLeft() throws Exception {
        StageFlowTest.enterStage(4);
        StageFlowTest.playUntil("backgroundMode", 22); // the pair's talk
        Phone.set("curLives", 50);
        int least = 50;
        for (long end = System.currentTimeMillis() + 240000; !(Boolean) Phone.get("gameOver2"); Thread.sleep(100)) {
            assertTrue("the pair lives on after four minutes", System.currentTimeMillis() < end);
            least = Math.min(least, Phone.getInt("curLives"));
            assertTrue("the player died", least > 0);
            if (Phone.getInt("backgroundMode") > 10) Phone.key(Phone.FIRE);
            Object pair = StageFlowTest.boss();
            if (pair == null || Phone.getInt("backgroundMode") != -1) continue;
            int dx = StageFlowTest.getInt(pair, "posX2") - PlayJobsTest.player("posX2");
            if (Math.abs(dx) > 10) Phone.hold(60, dx < 0 ? Phone.LEFT : Phone.RIGHT);
        }
    }
}
