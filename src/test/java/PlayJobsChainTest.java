import static org.junit.Assert.*;

import org.junit.Test;

/** The coin chain bonus: for 30 s after the 0 skill, with shop item 10, every coin scores its chain's value. */
public class PlayJobsChainTest {
    @Test
    public void duringTheChainBonusACoinScoresItsChainsValue() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertTrue(Phone.waitFor("killCount", 2, 5000));
        ((int[][]) Phone.get("cellStates"))[10][0] = 1; // shop item 10 owned (the pause helper's job)
        Phone.set("comboType", 3); // a chain of 1000 coins was started before
        Phone.key(48);
        assertTrue((Boolean) Phone.get("bonusFlag"));
        for (int i = 0; i < 50 && PlayJobsPickupTest.drop() == null; i++) Thread.sleep(50);
        int coins = Phone.getInt("coins"), score = Phone.getInt("menuRow");
        PlayJobsPickupTest.catchDrops(coins, false);
        assertEquals(coins + 1, Phone.getInt("coins"));
        assertEquals(score + 1000, Phone.getInt("menuRow")); // a 200 coin scored as 1000
        assertEquals(1, Phone.getInt("cameraY")); // the chain of 1000 coins
    }
}
