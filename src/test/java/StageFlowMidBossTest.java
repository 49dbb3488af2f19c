import static org.junit.Assert.*;

import org.junit.Test;

/** A mid-boss of level 2 stops the scroll, opens its talk, and its death restarts the scroll. */
public class StageFlowMidBossTest {
    @Test
    public void aMidBossStopsTheScrollTalksAndItsDeathRestartsIt() throws Exception {
        StageFlowTest.enterStage(2);
        // FIRE through the opening talk; the player stays put and its fire meets the first mid-boss
        StageFlowTest.playUntil("storyPhase", 14);
        assertEquals(StageFlowTest.text(52), StageFlowTest.typed());
        assertEquals(0, Phone.getInt("scrollStep"));
        int scroll = Phone.getInt("viewY");
        Object midBoss = null;
        for (Object e : (Object[]) Phone.get("enemies"))
            if (e != null && StageFlowTest.getInt(e, "typeId") == 10) midBoss = e;
        // FIRE through its talk, then the fight: the scroll stays stopped until it falls
        StageFlowTest.playUntil("scrollStep", 5);
        assertEquals(scroll, Phone.getInt("viewY"), 5);
        assertTrue(StageFlowTest.getInt(midBoss, "health") <= 0);
        Thread.sleep(500);
        assertTrue("the scroll does not go on", Phone.getInt("viewY") < scroll - 5);
    }
}
