import static org.junit.Assert.*;

import org.junit.Test;

/** The shop (right soft in play): the fifteen coin upgrades and the too-few-coins hint. */
public class PauseShopBuyTest {
    private static final int[] PRICES = {200, 100, 150, 150, 300, 300, 200, 150, 200, 400, 300, 600, 300, 500, 10};

    @Test
    public void eachUpgradeTakesItsPriceAndDoesItsPart() throws Exception {
        Phone.toMenu();
        Phone.play();
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(62, Phone.getInt("mode"));
        Phone.key(Phone.FIRE); // no coins yet: the hint, nothing bought
        assertEquals(true, Phone.get("notEnoughCoins"));
        assertEquals(0, shop()[1][0]);

        // coins set directly: earning 4160 of them in play would take far too long
        Phone.set("coins", 5000);
        for (int k = 1; k <= 15; k++) {
            if (k > 1) press(Phone.DOWN);
            for (int step = 0; step < (k == 6 ? 2 : 1); step++) { // entry 6 is sold in two steps
                int coins = Phone.getInt("coins");
                press(Phone.FIRE);
                assertEquals("price of entry " + k, PRICES[k - 1], coins - Phone.getInt("coins"));
            }
            if (k < 15) assertEquals("entry " + k, 1, shop()[k][0]);
            if (k == 14) {
                assertEquals(100, Phone.getInt("playerMaxHp"));          // 1 max HP doubled
                assertEquals(100, Phone.getInt("playerHp"));
                assertEquals(true, Phone.get("isSettingsOpen"));  // 2 auto-revive
                assertEquals(true, Phone.get("fireRequested"));   // 3 fire-form switch
                assertEquals(true, Phone.get("autoPlay"));        // 4 full power
                assertEquals(3, Phone.getInt("upgradeLevel"));
                assertEquals(7, Phone.getInt("playerStep"));      // 5 speed
                assertEquals(2, Phone.getInt("mpRegenRate"));      // 6 MP regen, both steps
                assertEquals(2600, Phone.getInt("starSkillDamage"));       // 7
                assertEquals(23, Phone.getInt("castShotDamage"));      // 8
                assertEquals(7000L, Phone.get("invincibleMs"));  // 9
                assertEquals(2, Phone.getInt("stage"));           // 13 bounty x2
                assertEquals(4150, Phone.getInt("coinsSpent"));       // coins spent
            }
        }
        // 15 resets the others, without refund
        for (int k = 0; k < 15; k++) assertEquals(0, shop()[k][0]);
        assertEquals(1, shop()[15][0]);
        assertEquals(50, Phone.getInt("playerMaxHp"));
        assertEquals(2000, Phone.getInt("starSkillDamage"));
        assertEquals(840, Phone.getInt("coins"));
        press(Phone.RIGHT_SOFT); // back to play
        assertEquals(0, Phone.getInt("mode"));
        assertEquals(true, Phone.get("updating"));
    }

    private static int[][] shop() throws Exception {
        return (int[][]) Phone.get("boughtItems");
    }

    /** The shop takes no key for 2 s after a purchase attempt (gameRunning is false meanwhile). */
    private static void press(int key) throws Exception {
        Thread.sleep(100); // a frame, as between a player's presses
        for (int i = 0; i < 150 && !(Boolean) Phone.get("gameRunning"); i++) Thread.sleep(20);
        Phone.key(key);
    }
}
