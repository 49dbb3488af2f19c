import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Level 1's regular enemies drop, in turn, a coin, a power-up, HP, MP and a fire form (their
 * records' drop field) when killed; the player flies to each, timing the coins and fire forms to
 * the step of their animation that it wants. The fire forms are caught in PlayJobsFireFormTest,
 * on a level 1 of their own: nine catches don't always fit into one level's regular part.
 */
public class PlayJobsPickupTest {
    @Test
    public void killedEnemiesDropTheFiveKindsThePlayerPicksUp() throws Exception {
        start();
        // coins: steps 0-3 score 200, 4-7 500 and 8-11 1000, each counted in its own chain (the
        // scoring blocks that add 200, 500 and 1000)
        int[][] b = catchDrop(4, 0, 3, "chainCoinType", "coinChain200", "coins");
        assertEquals(b[0][2] + 1, b[1][2]);
        assertEquals(chained(b[0], 1), b[1][1]);
        b = catchDrop(4, 4, 7, "chainCoinType", "coinChain500");
        assertEquals(chained(b[0], 2), b[1][1]);
        b = catchDrop(4, 8, 11, "chainCoinType", "coinChain1000");
        assertEquals(chained(b[0], 3), b[1][1]);
        int[] power = catchDrop(3, "upgradeLevel");
        // one step up per power-up, up to the top of the band
        assertTrue(power[1] / 4 == power[0] / 4 && (power[1] > power[0] || power[0] % 4 == 3));
        Phone.set("playerHp", 20); // wounded, with room for the drops caught on the way
        int[] hp = catchDrop(1, "playerHp");
        int healed = hp[1] - hp[0]; // 5 an HP drop, up to the maximum
        assertTrue(healed > 0 && (healed % 5 == 0 || hp[1] == Phone.getInt("playerMaxHp")));
        Phone.set("playerMp", 20); // MP spent, with room for the drops caught on the way
        int[] mp = catchDrop(2, "playerMp");
        int filled = mp[1] - mp[0]; // 3 an MP drop, up to the maximum
        assertTrue(filled > 0 && (filled % 3 == 0 || mp[1] == Phone.getInt("playerMaxMp")));
    }

    /**
     * A new game at level 1, with shop item 14 owned: shots of the flyers the player lets by while
     * it chases drops do no harm.
     */
    static void start() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        ((int[][]) Phone.get("boughtItems"))[14][0] = 1;
    }

    /**
     * A coin's chain counter after the catch, from the chain type and counter before it: the first
     * coin sets the chain type; a coin of the type adds one to its counter, any other restarts it.
     */
    static int chained(int[] before, int type) {
        return before[0] == 0 || before[0] == type ? before[1] + 1 : 1;
    }

    static int[] catchDrop(int action, String name) throws Exception {
        int[][] b = catchDrop(action, 0, 99, name);
        return new int[] {b[0][0], b[1][0]};
    }

    /**
     * Flies to falling drops of one kind (template 18's action) until the player catches one on a
     * step from first to last, with no other drop caught meanwhile, and returns the named fields
     * as they were just before and just after: it keeps beside the drop, out of reach, until the
     * drop falls level with it on a wanted step, then moves onto it.
     */
    static int[][] catchDrop(int action, int first, int last, String... names) throws Exception {
        Object drop = null;
        int[] before = new int[names.length], after = new int[names.length];
        for (int i = 0; i < 1200; i++) {
            List<Object> falling = falling();
            for (int k = 0; k < names.length; k++) before[k] = Phone.getInt(names[k]);
            // the drop must still fall once the fields are read, or they may hold its catch
            if (drop == null || !falling.contains(drop) || !alive(drop) || below(drop)) drop = drop(action);
            if (drop == null) {
                Thread.sleep(60);
                continue;
            }
            int step = num(drop, "stepIndex"), x = num(drop, "worldX"), dx = x - PlayJobsTest.player("worldX");
            int dy = num(drop, "worldY") - PlayJobsTest.player("worldY");
            boolean go = step >= first && step <= last && (step < last || num(drop, "frameTick") < 5) && Math.abs(dy) < 30;
            // the player's side of the drop, or the one with room, 8 px out of reach: the boxes (28 and 16 px wide,
            // from their x) meet from 28 px left of the drop to 16 px right of it
            int side = x < 50 || x <= 190 && dx < 0 ? 25 : -37;
            int mx = go ? dx : dx + side;
            if (mx < -2 || mx > 2) Phone.hold(60, mx < 0 ? Phone.LEFT : Phone.RIGHT);
            else Thread.sleep(60);
            if (!alive(drop)) {
                Thread.sleep(100); // the frame that caught it ends
                for (int k = 0; k < names.length; k++) after[k] = Phone.getInt(names[k]);
                boolean alone = true; // no other drop was caught since the fields were read
                for (Object e : falling) alone &= e == drop || alive(e);
                if (go && alone) return new int[][] {before, after};
                drop = null; // caught on another step on the way, or with another drop
            }
        }
        throw new AssertionError("no drop of kind " + action + " caught on steps " + first + "-" + last);
    }

    static int num(Object o, String name) throws Exception {
        return ((Number) PlayJobsTest.field(o, name)).intValue();
    }

    /** Whether the drop has fallen past the player's level, out of its reach. */
    static boolean below(Object drop) throws Exception {
        return num(drop, "worldY") - PlayJobsTest.player("worldY") >= 30;
    }

    static boolean alive(Object drop) throws Exception {
        return (Boolean) PlayJobsTest.field(drop, "alive");
    }

    /** The drops still falling (enemies drawn with template 18, not caught). */
    static List<Object> falling() throws Exception {
        Object drops = ((Object[]) Phone.get("sprites"))[18];
        List<Object> falling = new ArrayList<>();
        for (Object e : (Object[]) Phone.get("enemies")) {
            if (e != null && PlayJobsTest.field(e, "animator") == drops && alive(e)) falling.add(e);
        }
        return falling;
    }

    /** A drop of the kind still falling above the player's level. */
    static Object drop(int action) throws Exception {
        for (Object e : falling()) {
            if (PlayJobsTest.field(e, "actionId").equals(action) && !below(e)) return e;
        }
        return null;
    }
}
