import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * Level 1's regular enemies drop, in turn, a coin, a power-up, HP, MP and a fire form (their
 * records' drop field) when killed; the player flies to each.
 */
public class PlayJobsPickupTest {
    @Test
    public void killedEnemiesDropTheFiveKindsThePlayerPicksUp() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        // shop item 14 owned: shots of the flyers the player lets by while it chases drops do no harm
        ((int[][]) Phone.get("cellStates"))[14][0] = 1;
        int coins = catchDrop(4, "coins");
        assertEquals(coins + 1, Phone.getInt("coins"));
        assertEquals(1, Phone.getInt("coinCount2")); // caught on step 0 of its turn: the chain of 200 coins
        assertEquals(1, Phone.getInt("hp")); // the longest chain
        int power = catchDrop(3, "upgradeLevel");
        assertEquals(Math.min(power + 1, 3), Phone.getInt("upgradeLevel")); // up to the top of the band
        Phone.set("curLives", 40); // wounded
        int hp = catchDrop(1, "curLives");
        assertEquals(Math.min(hp + 5, Phone.getInt("hudX")), Phone.getInt("curLives"));
        Phone.set("coinBalance", 40); // MP spent
        int mp = catchDrop(2, "coinBalance");
        assertEquals(Math.min(mp + 3, Phone.getInt("baseLives")), Phone.getInt("coinBalance"));
        Phone.set("fireRequested", true); // shop item 3 owned: 1 switches the weapon's band
        int form = -1;
        // caught in the second band (one caught on the way may have taken the weapon back already)
        for (int i = 0; i < 5 && (form < 4 || form > 7); i++) {
            for (int k = 0; k < 3 && (Phone.getInt("upgradeLevel") < 4 || Phone.getInt("upgradeLevel") > 7); k++) {
                Phone.key(49);
                Thread.sleep(300);
            }
            form = catchDrop(0, "upgradeLevel");
        }
        assertTrue(form >= 4 && form <= 7);
        assertEquals(form - 4, Phone.getInt("upgradeLevel")); // its step 0: back to the first band
    }

    /**
     * Flies to falling drops of one kind (template 18's action) until the player catches one, and
     * returns the named field as it was just before.
     */
    static int catchDrop(int action, String name) throws Exception {
        Object drop = null;
        for (int i = 0; i < 300; i++) {
            int before = Phone.getInt(name);
            if (drop == null || !Arrays.asList((Object[]) Phone.get("enemies")).contains(drop)) drop = drop(action);
            if (drop == null) {
                Thread.sleep(60);
                continue;
            }
            int dx = ((Number) PlayJobsTest.field(drop, "posX2")).intValue() - PlayJobsTest.player("posX2");
            Phone.hold(60, dx < 0 ? Phone.LEFT : Phone.RIGHT);
            if (!(Boolean) PlayJobsTest.field(drop, "alive")) return before;
        }
        throw new AssertionError("no drop of kind " + action + " caught");
    }

    /** A drop of the kind still falling (an enemy drawn with template 18). */
    static Object drop(int action) throws Exception {
        Object drops = ((Object[]) Phone.get("sprites"))[18];
        for (Object e : (Object[]) Phone.get("enemies")) {
            if (e != null && PlayJobsTest.field(e, "animator") == drops && (Boolean) PlayJobsTest.field(e, "alive")
                    && PlayJobsTest.field(e, "actionId").equals(action)) return e;
        }
        return null;
    }
}
