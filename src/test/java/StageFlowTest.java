import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * Story text before a stage, and the stage helpers the other StageFlow*Test
 * classes share: enter a stage, play it to its boss and clear it.
 */
public class StageFlowTest {
    /** The boss typeId of levels 1 to 5 (Monster.updateAI state 1 and 22, GameScreen's patterns). */
    static final int[] BOSS = {0, 4, 7, 12, 15, 18};

    @Test
    public void storyTextBeforeStageThenRightSoftStartsPlay() throws Exception {
        Phone.toMenu();
        // Stage select (menu entry 2): the 500-coin unlock is a precondition set by reflection
        // (earning 500 coins takes several stages); then the third button starts stage 3.
        Phone.set("coins", 500);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertEquals(26, Phone.getInt("menuScreen"));
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.getInt("coins"));
        // the unlock popup holds 2 s (noticeHeld2s keeps gameRunning false, so keys are ignored);
        // then the five stage buttons show
        Thread.sleep(2100);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue("no story screen", Phone.waitFor("state", 7, 15000));
        assertEquals(3, Phone.getInt("level"));
        assertEquals(text(92), typed());
        Phone.key(Phone.FIRE);
        Thread.sleep(300);
        assertEquals("only the right soft key leaves the story", 7, Phone.getInt("state"));
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor("state", 4, 1000));
        // play runs: the player's entry ends in the stage's opening talk (storyPhase 19)
        assertTrue(Phone.waitFor("storyPhase", 19, 5000));
    }

    /**
     * Starts a stage from the main menu as "new game, no tutorial" does (state -2, then paint
     * enters state 4 when proceedRequested is 1), with the level set first; levels 2-5 open with their
     * story (state 7), which the right soft key closes.
     */
    static void enterStage(int level) throws Exception {
        Phone.toMenu();
        Phone.key(Phone.FIRE);
        assertTrue(Phone.waitFor("state", -2, 2000));
        Phone.set("level", level);
        Phone.set("singleStageMode", 0);
        Phone.set("proceedRequested", 1);
        assertTrue(Phone.waitFor("state", level > 1 ? 7 : 4, 15000));
        if (level > 1) Phone.key(Phone.RIGHT_SOFT);
    }

    /** Plays the running stage until its grade is given (showingResult). */
    static void clearStage() throws Exception {
        playUntil("showingResult", Boolean.TRUE);
    }

    /**
     * Plays the running stage until the named field has the value: FIRE through every talk, the
     * player stays put (in level 4 it keeps under the pair, which moves about) and its automatic
     * fire kills the regular enemies and mid-bosses and hits the boss. The boss fights from 30000
     * HP (24000 for typeId 7), about two minutes for the starting weapon, so its health is set by
     * reflection: down to its second stage, and once that stage runs (attackPattern 0) to 1,
     * which the next shot takes.
     */
    static void playUntil(String name, Object value) throws Exception {
        int boss = BOSS[Phone.getInt("level")];
        for (long end = System.currentTimeMillis() + 120000; !Phone.get(name).equals(value); Thread.sleep(100)) {
            assertTrue(name + " not " + value + " in two minutes", System.currentTimeMillis() < end);
            int mode = Phone.getInt("storyPhase"), pattern = Phone.getInt("attackPattern");
            if (mode > 10) Phone.key(Phone.FIRE);
            Object b = boss();
            if (mode != -1 || b == null || !(Boolean) Phone.get("gameRunning") || getInt(b, "phase") < (boss == 4 ? 3 : 1)) continue;
            if (boss == 15) { // the pair moves about: the player keeps under the first of them
                keepUnder(b);
                Field gold = b.getClass().getField("goldHealth");
                if (gold.getInt(null) > 12000) gold.setInt(null, 12000);
                else if (pattern == 0 && gold.getInt(null) > 1) gold.setInt(null, 1);
            } else if (getInt(b, "health") > 12000) {
                set(b, "health", boss == 7 ? 9000 : 12000);
            } else if (pattern == 0 && getInt(b, "health") > 1) {
                set(b, "health", 1);
            }
        }
    }

    /**
     * Start point for a boss fight: the stage's regular part is past (it takes a minute of play
     * and more). Once the stage scrolls (FIRE through its opening talk), its flyers and mid-bosses
     * are marked removed, as a flyer that leaves the screen is, and the scroll moves on to just
     * below the boss, with the player.
     */
    static void regularsPast() throws Exception {
        pastTo(BOSS[Phone.getInt("level")]);
    }

    /** The same start point for the enemy of the given typeId: the flyers are past up to it. */
    static Object pastTo(int typeId) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; Phone.getInt("scrollStep") == 0 || Phone.getInt("storyPhase") != -1; Thread.sleep(100)) {
            assertTrue("the stage does not scroll", System.currentTimeMillis() < end);
            if (Phone.getInt("storyPhase") > 10) Phone.key(Phone.FIRE);
        }
        Object removed = null, to = null;
        for (Object e : (Object[]) Phone.get("enemies"))
            if (e != null && getInt(e, "typeId") == typeId) to = to == null ? e : to; // the first, as boss() gives
            else if (e != null && getInt(e, "typeId") != BOSS[Phone.getInt("level")]) set(removed = e, "removed", true);
        for (int i = 0; i < 50 && Arrays.asList((Object[]) Phone.get("enemies")).contains(removed); i++) Thread.sleep(20);
        int scroll = getInt(to, "worldY") + 50 - Phone.getInt("viewY");
        Phone.set("viewY", Phone.getInt("viewY") + scroll);
        set(Phone.get("playerSprite"), "worldY", PlayJobsTest.player("worldY") + scroll);
        return to;
    }

    /** One step of a player who keeps under the monster: it moves towards its x when 10 px away. */
    static void keepUnder(Object monster) throws Exception {
        int dx = getInt(monster, "worldX") - PlayJobsTest.player("worldX");
        if (Math.abs(dx) > 10) Phone.hold(60, dx < 0 ? Phone.LEFT : Phone.RIGHT);
    }

    static Object boss() throws Exception {
        for (Object e : (Object[]) Phone.get("enemies"))
            if (e != null && getInt(e, "typeId") == BOSS[Phone.getInt("level")]) return e;
        return null;
    }

    /** Line i of string table 1 as the typewriter shows it (without its two digits). */
    static String text(int i) throws Exception {
        return ((String[][]) Phone.get("dialogText"))[1][i].substring(2);
    }

    static String typed() throws Exception {
        return new String((char[]) field(Phone.get("dialogBox"), "chars").get(Phone.get("dialogBox")));
    }

    static int getInt(Object o, String name) throws Exception {
        return ((Number) field(o, name).get(o)).intValue();
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
