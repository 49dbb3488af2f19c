import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Stage 5 with its regular enemies let through grades lower; after it the ending
 * poem and scrolling credits, then the main menu.
 */
public class StageFlowEndingTest {
    @Test
    public void stage5ClearedShowsPoemAndCreditsThenMenu() throws Exception {
        StageFlowTest.enterStage(5);
        assertEquals(StageFlowTest.text(167), StageFlowTest.typed());
        // the player lets the regular enemies through: fire off once the opening talk is over
        // (shop item 14 owned, so their shots do no harm); it comes back on for the boss
        ((int[][]) Phone.get("boughtItems"))[14][0] = 1;
        assertTrue(Phone.waitFor("storyPhase", 19, 5000));
        StageFlowTest.playUntil("storyPhase", -1);
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 20 && !(Boolean) Phone.get("holdFire"); i++) Thread.sleep(50);
        assertTrue((Boolean) Phone.get("holdFire"));
        StageFlowTest.clearStage();
        assertEquals("E", Phone.get("rankLetter")); // no regular enemy shot down
        // no map walk after stage 5: the player flies off, then state 10 scrolls the text up
        assertTrue("no ending", Phone.waitFor("state", 10, 12000));
        String[] lines = (String[]) Phone.screen().getClass().getClassLoader().loadClass("StringTable").getField("textLines").get(null);
        assertEquals(lines[0].substring(2), StageFlowTest.typed());
        int top = Phone.getInt("creditsScrollY");
        Thread.sleep(500);
        assertTrue("ending text does not scroll", Phone.getInt("creditsScrollY") < top);
        // scrolling the whole poem and staff list takes over a minute: jump to its last lines
        Phone.set("creditsScrollY", -1000);
        assertTrue(Phone.waitFor("state", 11, 2000));
        assertTrue(Phone.waitFor("state", 12, 3000));
        assertTrue("no way back to the menu", Phone.waitFor("state", 2, 10000));
        assertEquals(0, Phone.getInt("level"));
    }
}
