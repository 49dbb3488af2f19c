import static org.junit.Assert.*;

import org.junit.Test;

/** Level 1's regular enemies drop a coin and a power-up (their records' drop field) when killed. */
public class PlayJobsPickupTest {
    @Test
    public void killedEnemiesDropCoinsAndPowerThePlayerPicksUp() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertTrue(Phone.waitFor("killCount", 2, 5000));
        for (int i = 0; i < 50 && drop() == null; i++) Thread.sleep(50); // the death animation ends
        int coins = Phone.getInt("coins"), score = Phone.getInt("menuRow");
        catchDrops(coins, true);
        assertEquals(coins + 1, Phone.getInt("coins"));
        assertEquals(score + 200, Phone.getInt("menuRow")); // caught on step 0 of its turn: a 200 coin
        assertEquals(1, Phone.getInt("coinCount2")); // the chain of 200 coins
        assertEquals(1, Phone.getInt("hp")); // the longest chain
        assertEquals(1, Phone.getInt("upgradeLevel")); // power +1
    }

    /** A drop still falling (an enemy drawn with template 18). */
    /** Flies to each falling drop in turn until a coin (and, with power, a power-up) is caught. */
    static void catchDrops(int coins, boolean power) throws Exception {
        for (int i = 0; i < 100 && (Phone.getInt("coins") == coins || power && Phone.getInt("upgradeLevel") == 0); i++) {
            Object drop = drop();
            if (drop == null) break;
            int dx = ((Number) PlayJobsTest.field(drop, "posX2")).intValue() - PlayJobsTest.player("posX2");
            Phone.hold(60, dx < 0 ? Phone.LEFT : Phone.RIGHT);
        }
    }

    static Object drop() throws Exception {
        Object drops = ((Object[]) Phone.get("sprites"))[18];
        for (Object e : (Object[]) Phone.get("enemies")) {
            if (e != null && PlayJobsTest.field(e, "animator") == drops && (Boolean) PlayJobsTest.field(e, "alive")) return e;
        }
        return null;
    }
}
