import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The level 5 mid-boss drops a weight (actors[50]) on the player: it hurts once it has come down to
 * the player, and a drop that takes the last HP hurts once.
 */
public class StageFlowMidBossDropTest {
    @Test
    public void theDropHurtsOnReachingThePlayerAndALastHitOnce() throws Exception {
        StageFlowTest.enterStage(5);
        Object mid = StageFlowTest.pastTo(20); // start point: the flyers before the mid-boss are past
        // FIRE through its talk; then fire off, so that it lives on
        StageFlowTest.playUntil("scrollStep", 0);
        for (long end = System.currentTimeMillis() + 30000; Phone.getInt("storyPhase") != -1 || !(Boolean) Phone.get("gameRunning"); Thread.sleep(100)) {
            assertTrue("no fight", System.currentTimeMillis() < end);
            if (Phone.getInt("storyPhase") > 10) Phone.key(Phone.FIRE);
        }
        Thread.sleep(300);
        if (!(Boolean) Phone.get("holdFire")) Phone.key(Phone.FIRE);

        int[] slots = (int[]) PlayJobsTest.field(mid, "stateSlots");
        for (long end = System.currentTimeMillis() + 30000; slots[1] != 2; Thread.sleep(5))
            assertTrue("no drop", System.currentTimeMillis() < end);
        Phone.set("playerHp", 10);
        Object weight = ((Object[]) Phone.get("actors"))[50];
        for (long end = System.currentTimeMillis() + 5000; Phone.getInt("playerHp") == 10; Thread.sleep(5))
            assertTrue("the drop does not hit", System.currentTimeMillis() < end);
        int bottom = StageFlowTest.getInt(weight, "worldY") - Phone.getInt("viewY");
        short[] player = (short[]) PlayJobsTest.field(Phone.get("playerSprite"), "boundsCurrent");
        assertTrue("hit at " + bottom + " above the player's top " + (player[1] - Phone.getInt("viewY")),
                bottom >= player[1] - Phone.getInt("viewY"));
        Thread.sleep(1000);
        assertEquals(10 - 15, Phone.getInt("playerHp"));
    }
}
