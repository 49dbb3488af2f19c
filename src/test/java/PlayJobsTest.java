import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Stage play on level 1 (state 4), in the boss fight, where play goes on for long. */
public class PlayJobsTest {
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static int player(String name) throws Exception {
        return ((Number) field(Phone.get("playerSprite"), name)).intValue();
    }

    static int shots() throws Exception {
        return ((Vector) field(Phone.get("bulletManager"), "projectiles")).size();
    }

    /** New game at level 1 (no tutorial), through the boss dialogue into the fight, fire on. */
    static void fight() throws Exception {
        if (Phone.getInt("state") != 4) {
            if (Phone.getInt("state") != 2) Phone.toMenu();
            Phone.play(); // new game without the tutorial: level 1
            StageFlowTest.regularsPast();
            assertTrue(Phone.waitFor("storyPhase", 11, 15000)); // the boss dialogue
        }
        for (int i = 0; i < 100 && (!(Boolean) Phone.get("gameRunning") || Phone.getInt("storyPhase") != -1); i++) {
            if (Phone.getInt("storyPhase") != -1) Phone.key(Phone.FIRE);
            Thread.sleep(200);
        }
        Phone.set("playerHp", 50); // full HP: the boss's shots in the tests before took some
        Thread.sleep(300);
        if ((Boolean) Phone.get("holdFire")) Phone.key(Phone.FIRE);
        Thread.sleep(300);
        assertEquals(1, Phone.getInt("level"));
        assertTrue((Boolean) Phone.get("gameRunning"));
    }

    @Test
    public void arrowsMoveEightWaysWithinTheScreen() throws Exception {
        fight();
        Phone.hold(2000, Phone.RIGHT);
        assertTrue(player("worldX") > 200 && player("worldX") < 240);
        int x = player("worldX"), y = player("worldY") - Phone.getInt("viewY");
        Phone.hold(300, Phone.UP, Phone.LEFT);
        assertTrue(player("worldX") < x && player("worldY") - Phone.getInt("viewY") < y);
        Phone.hold(3000, Phone.DOWN, Phone.LEFT);
        assertTrue(player("worldX") > 0 && player("worldX") < 40);
        y = player("worldY") - Phone.getInt("viewY");
        assertTrue(y > 250 && y < 320);
    }

    @Test
    public void fireIsAutomaticAndFireTurnsItOffAndOn() throws Exception {
        fight();
        assertTrue(firing());
        Phone.key(Phone.FIRE);
        Thread.sleep(300);
        assertTrue((Boolean) Phone.get("holdFire"));
        assertFalse(firing());
        Phone.key(Phone.FIRE);
        assertTrue(firing());
    }

    /**
     * Whether the player's shots are seen within 3 s (they live only a few frames, and none leave
     * while the boss's volleys hit the player).
     */
    static boolean firing() throws Exception {
        for (int i = 0; i < 60; i++, Thread.sleep(50)) {
            if (shots() > 0) return true;
        }
        return false;
    }

    @Test
    public void key1SwitchesTheFireFormOnceShopItem3IsOwned() throws Exception {
        fight();
        int power = Phone.getInt("upgradeLevel"); // 0, or 1 if a power drop was caught
        Phone.key(49);
        Thread.sleep(200);
        assertEquals(power, Phone.getInt("upgradeLevel"));
        Phone.set("fireRequested", true); // shop item 3 owned (the shop is the pause helper's job)
        Phone.key(49);
        assertTrue(Phone.waitFor("upgradeLevel", power + 4, 1000));
        Phone.key(49);
        assertTrue(Phone.waitFor("upgradeLevel", power + 8, 1000));
        Phone.key(49);
        assertTrue(Phone.waitFor("upgradeLevel", power, 1000));
    }

    @Test
    public void skillsOnStarPoundAndZeroArePaidFromMp() throws Exception {
        fight();
        Phone.set("playerMp", 50);
        Phone.key(42);
        assertEquals(50 - Phone.getInt("starSkillMpCost"), Phone.getInt("playerMp"));
        assertTrue((Boolean) Phone.get("starSkillActive"));
        Phone.key(48);
        assertEquals(50 - Phone.getInt("starSkillMpCost") - Phone.getInt("castMpCost"), Phone.getInt("playerMp"));
        assertTrue((Boolean) Phone.get("castLaunching"));
        Phone.key(35);
        assertEquals(50 - Phone.getInt("starSkillMpCost") - Phone.getInt("castMpCost") - Phone.getInt("shieldMpCost"), Phone.getInt("playerMp"));
        assertTrue((Boolean) Phone.get("shieldActive"));
        Phone.key(42); // too little MP left for another cast
        assertEquals(50 - Phone.getInt("starSkillMpCost") - Phone.getInt("castMpCost") - Phone.getInt("shieldMpCost"), Phone.getInt("playerMp"));
        // play goes on after the # animation; the three effects end (# after 5 s)
        for (int i = 0; i < 160 && (!(Boolean) Phone.get("playerCanAct") || (Boolean) Phone.get("starSkillActive")
                || (Boolean) Phone.get("castLaunching") || (Boolean) Phone.get("shieldActive")); i++) Thread.sleep(50);
        assertTrue((Boolean) Phone.get("playerCanAct"));
        assertFalse((Boolean) Phone.get("starSkillActive"));
        assertFalse((Boolean) Phone.get("castLaunching"));
        assertFalse((Boolean) Phone.get("shieldActive"));
    }

    @Test
    public void hudDrawsTheHpAndMpBarsEveryFrame() throws Exception {
        fight();
        Phone.set("playerMp", 20);
        // the placeholder HUD picture is too small to cover the bars: blank them, then wait a frame
        ((Image) Phone.get("buffer")).getGraphics().fillRect(60, 300, 80, 16);
        Thread.sleep(300);
        assertEquals(0xff0000, pixel(62, 303)); // HP
        assertEquals(0x0000ff, pixel(62 + 19, 313)); // MP 20 px
        assertTrue(pixel(62 + 25, 313) != 0x0000ff);
    }

    @Test
    public void aMedalIsAwardedWithItsPopupAndBounty() throws Exception {
        fight();
        long bounty = (Long) Phone.get("totalCoins");
        Phone.set("runTime", 100001); // medal 6: a distance over 1000.00 (minutes of play)
        for (int i = 0; i < 20 && ((int[][]) Phone.get("achieved"))[6][0] == 0; i++) Thread.sleep(50);
        assertEquals(1, ((int[][]) Phone.get("achieved"))[6][0]);
        assertTrue((Boolean) Phone.get("awardPending")); // the popup
        assertEquals(6, Phone.getInt("medalPopupTop"));
        assertEquals(bounty + 3000000L * Phone.getInt("stage"), Phone.get("totalCoins"));
        Thread.sleep(3000);
        assertFalse((Boolean) Phone.get("awardPending")); // gone after 2.5 s
        assertEquals(0, Phone.getInt("medalPopupTop"));
    }

    static int pixel(int x, int y) throws Exception {
        int[] rgb = new int[1];
        ((Image) Phone.get("buffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
