import static org.junit.Assert.*;

import java.util.Arrays;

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
        int[] b = catchDrop(4, 0, 3, "comboType", "coinCount2", "coins");
        assertEquals(b[2] + 1, Phone.getInt("coins"));
        assertEquals(chained(b, 1), Phone.getInt("coinCount2"));
        b = catchDrop(4, 4, 7, "comboType", "cameraX");
        assertEquals(chained(b, 2), Phone.getInt("cameraX"));
        b = catchDrop(4, 8, 11, "comboType", "cameraY");
        assertEquals(chained(b, 3), Phone.getInt("cameraY"));
        int power = catchDrop(3, "upgradeLevel");
        // one step up per power-up caught (two may land in one frame), up to the top of the band
        int up = Phone.getInt("upgradeLevel");
        assertTrue(up / 4 == power / 4 && (up > power || power % 4 == 3));
        Phone.set("curLives", 40); // wounded
        int hp = catchDrop(1, "curLives");
        int healed = Phone.getInt("curLives") - hp; // 5 an HP drop, up to the maximum
        assertTrue(healed > 0 && (healed % 5 == 0 || Phone.getInt("curLives") == Phone.getInt("hudX")));
        Phone.set("coinBalance", 40); // MP spent
        int mp = catchDrop(2, "coinBalance");
        int filled = Phone.getInt("coinBalance") - mp; // 3 an MP drop, up to the maximum
        assertTrue(filled > 0 && (filled % 3 == 0 || Phone.getInt("coinBalance") == Phone.getInt("baseLives")));
    }

    /**
     * A new game at level 1, with shop item 14 owned: shots of the flyers the player lets by while
     * it chases drops do no harm.
     */
    static void start() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        ((int[][]) Phone.get("cellStates"))[14][0] = 1;
    }

    /**
     * A coin's chain counter after the catch, from the chain type and counter before it: the first
     * coin sets the chain type; a coin of the type adds one to its counter, any other restarts it.
     */
    static int chained(int[] before, int type) {
        return before[0] == 0 || before[0] == type ? before[1] + 1 : 1;
    }

    static int catchDrop(int action, String name) throws Exception {
        return catchDrop(action, 0, 99, name)[0];
    }

    /**
     * Flies to falling drops of one kind (template 18's action) until the player catches one on a
     * step from first to last, and returns the named fields as they were just before: it keeps
     * beside the drop, out of reach, until the drop falls level with it on a wanted step, then
     * moves onto it.
     */
    static int[] catchDrop(int action, int first, int last, String... names) throws Exception {
        Object drop = null;
        int[] before = new int[names.length];
        for (int i = 0; i < 600; i++) {
            for (int k = 0; k < names.length; k++) before[k] = Phone.getInt(names[k]);
            if (drop == null || !Arrays.asList((Object[]) Phone.get("enemies")).contains(drop) || below(drop)) drop = drop(action);
            if (drop == null) {
                Thread.sleep(60);
                continue;
            }
            int step = num(drop, "frameIndex2"), x = num(drop, "posX2"), dx = x - PlayJobsTest.player("posX2");
            int dy = num(drop, "posY2") - PlayJobsTest.player("posY2");
            boolean go = step >= first && step <= last && (step < last || num(drop, "frameTick") < 5) && Math.abs(dy) < 30;
            int side = x < 50 || x <= 190 && dx < 0 ? 30 : -30; // the player's side of the drop, or the one with room
            int mx = go ? dx : dx + side;
            if (mx < -2 || mx > 2) Phone.hold(60, mx < 0 ? Phone.LEFT : Phone.RIGHT);
            else Thread.sleep(60);
            if (!(Boolean) PlayJobsTest.field(drop, "alive")) {
                if (go) return before;
                drop = null; // caught on another step on the way
            }
        }
        throw new AssertionError("no drop of kind " + action + " caught on steps " + first + "-" + last);
    }

    static int num(Object o, String name) throws Exception {
        return ((Number) PlayJobsTest.field(o, name)).intValue();
    }

    /** Whether the drop has fallen past the player's level, out of its reach. */
    static boolean below(Object drop) throws Exception {
        return num(drop, "posY2") - PlayJobsTest.player("posY2") >= 30;
    }

    /** A drop of the kind still falling above the player's level (an enemy drawn with template 18). */
    static Object drop(int action) throws Exception {
        Object drops = ((Object[]) Phone.get("sprites"))[18];
        for (Object e : (Object[]) Phone.get("enemies")) {
            if (e != null && PlayJobsTest.field(e, "animator") == drops && (Boolean) PlayJobsTest.field(e, "alive")
                    && PlayJobsTest.field(e, "actionId").equals(action) && !below(e)) return e;
        }
        return null;
    }
}
