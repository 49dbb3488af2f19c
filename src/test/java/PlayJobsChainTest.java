import static org.junit.Assert.*;

import org.junit.Test;

/** The coin chain bonus: for 30 s after the 0 skill, with shop item 10, every coin scores its chain's value. */
public class PlayJobsChainTest {
    @Test
    public void duringTheChainBonusACoinScoresItsChainsValue() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertTrue(Phone.waitAtLeast("killCount", 16, 15000)); // four coins dropped (every fifth kill)
        ((int[][]) Phone.get("boughtItems"))[10][0] = 1; // shop item 10 owned (the pause helper's job)
        ((int[][]) Phone.get("boughtItems"))[14][0] = 1; // shop item 14: the flyers let by do no harm
        Phone.set("chainCoinType", 3); // a chain of 1000 coins was started before
        Phone.key(48);
        assertTrue((Boolean) Phone.get("chainBonusActive"));
        for (int i = 0; i < 100 && (Boolean) Phone.get("castLaunching"); i++) Thread.sleep(50);
        Phone.key(Phone.FIRE); // fire off: no more kills score while the coin is chased
        Thread.sleep(1000);
        int[][] b = PlayJobsPickupTest.catchDrop(4, 0, 7, "coins", "playerScore", "coinChain1000");
        assertEquals(b[0][0] + 1, b[1][0]);
        assertEquals(b[0][1] + 1000, b[1][1]); // a 200 or 500 coin scored as 1000
        assertEquals(b[0][2] + 1, b[1][2]); // the chain of 1000 coins
    }
}
