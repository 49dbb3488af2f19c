import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Saved progress: "zidong" (titles, medals, upgrades, coins, unlock) and "No.1" (the stage) come
 * back after the game is quit and started again on the same phone.
 */
public class SavedProgressTest {
    @Test
    public void progressAndContinueComeBackAfterTheGameIsStartedAgain() throws Exception {
        Phone.toMenu();
        Phone.key(Phone.RIGHT); // Continue: no stage saved yet, nothing happens
        Phone.key(Phone.FIRE);
        Thread.sleep(500);
        assertEquals(2, Phone.getInt("state"));
        Phone.key(Phone.LEFT);

        // coins, a title, a medal and bounty set directly: earning them in play takes minutes
        Phone.set("coins", 1000);
        ((int[][]) Phone.get("titlesEarned"))[3][0] = 1;
        ((int[][]) Phone.get("achieved"))[7][0] = 1;
        Phone.set("totalCoins", 123456L);
        Phone.key(Phone.RIGHT); // stage select: pay the 500-coin unlock
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertEquals(true, Phone.get("bigPurchase"));
        waitRunning();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);

        Phone.play(); // level 1 saves "No.1"
        Phone.key(Phone.RIGHT_SOFT); // shop: auto-revive, 100 coins
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(400, Phone.getInt("coins"));
        waitRunning();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.LEFT_SOFT); // pause menu, back to the main menu
        for (int i = 0; i < 4; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.waitFor("state", 2, 15000));
        Phone.key(Phone.LEFT); // quit: entry 8, confirm, then exit without the website
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RIGHT_SOFT);

        Phone.restart();
        assertEquals(0, Phone.getInt("coins"));
        Phone.toMenu();
        assertEquals(400, Phone.getInt("coins"));
        assertEquals(1, ((int[][]) Phone.get("boughtItems"))[2][0]);
        assertEquals(true, Phone.get("isSettingsOpen"));
        assertEquals(true, Phone.get("bigPurchase"));
        assertEquals(1, ((int[][]) Phone.get("titlesEarned"))[3][0]);
        assertEquals(1, ((int[][]) Phone.get("achieved"))[7][0]);
        assertEquals(123456L, Phone.get("totalCoins"));
        Phone.key(Phone.RIGHT); // Continue enters the saved stage
        Phone.key(Phone.FIRE);
        assertTrue(Phone.waitFor("state", 4, 15000));
        assertEquals(1, Phone.getInt("level"));
        // each of the saves above wrote over its slot: the store still holds its four records
        RecordStore store = RecordStore.openRecordStore("zidong", false);
        assertEquals(4, store.getNumRecords());
        store.closeRecordStore();
    }

    /** Keys count again 2 s after a purchase attempt (gameRunning is false meanwhile). */
    private static void waitRunning() throws Exception {
        Thread.sleep(100);
        for (int i = 0; i < 150 && !(Boolean) Phone.get("gameRunning"); i++) Thread.sleep(20);
    }
}
