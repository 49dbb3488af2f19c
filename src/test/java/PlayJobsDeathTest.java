import static org.junit.Assert.*;

import org.junit.Test;

/** Death in level 1's boss fight: the revive question, giving up, the auto-revive upgrade. */
public class PlayJobsDeathTest {
    /** Flies into the boss with 1 HP left (set: losing 50 HP takes long) until the player dies. */
    static void die() throws Exception {
        PlayJobsTest.fight();
        Phone.set("playerHp", 1);
        for (int i = 0; i < 60 && PlayJobsTest.player("actionId") != 4; i++) {
            Phone.hold(100, Phone.UP); // no steering: the player's hit box follows the player
        }
        assertEquals(4, PlayJobsTest.player("actionId"));
    }

    static boolean updating() throws Exception {
        return (Boolean) Phone.get("updating");
    }

    @Test
    public void leftSoftRevivesForThirtyCoinsAndATitleIsEarned() throws Exception {
        die();
        for (int i = 0; i < 50 && updating(); i++) Thread.sleep(50);
        assertFalse(updating()); // the revive question and the title panel
        Thread.sleep(300);
        assertEquals(1, ((int[][]) Phone.get("titlesEarned"))[0][0]); // title 0: low distance, low score
        Phone.set("coins", 31); // coins are earned slowly in play
        Phone.key(Phone.LEFT_SOFT);
        for (int i = 0; i < 50 && !updating(); i++) Thread.sleep(50);
        assertTrue(updating());
        assertEquals(1, Phone.getInt("coins"));
        assertEquals(Phone.getInt("playerMaxHp"), Phone.getInt("playerHp"));
        assertEquals(0, PlayJobsTest.player("actionId"));
    }

    @Test
    public void rightSoftGivesUpToTheMenu() throws Exception {
        die();
        for (int i = 0; i < 50 && updating(); i++) Thread.sleep(50);
        Thread.sleep(300);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor("state", 2, 15000));
    }

    @Test
    public void theAutoReviveUpgradeRevivesAtOnce() throws Exception {
        Phone.set("isSettingsOpen", true); // shop item 2 owned (the shop is the pause helper's job)
        die();
        for (int i = 0; i < 50 && PlayJobsTest.player("actionId") == 4; i++) Thread.sleep(50);
        assertEquals(0, PlayJobsTest.player("actionId"));
        assertTrue(updating());
        assertEquals(Phone.getInt("playerMaxHp"), Phone.getInt("playerHp"));
        Phone.set("isSettingsOpen", false);
    }
}
