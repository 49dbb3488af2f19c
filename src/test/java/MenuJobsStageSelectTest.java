import static org.junit.Assert.*;

import org.junit.Test;

/** Stage select: the one-time 500-coin unlock, its hint when coins are short, then a stage. */
public class MenuJobsStageSelectTest {
    @Test
    public void unlockForFiveHundredCoinsThenStartStageThree() throws Exception {
        MenuJobsTest.atMenu();
        Phone.set("coins", 499);
        MenuJobsTest.choose(2);
        assertEquals(26, Phone.getInt("menuScreen"));
        Phone.key(Phone.FIRE);                         // too few coins: the hint
        assertTrue((Boolean) Phone.get("notEnoughCoins"));
        assertFalse((Boolean) Phone.get("bigPurchase"));
        assertEquals(499, Phone.getInt("coins"));
        assertTrue(MenuJobsTest.waitTrue("gameRunning", 3000)); // keys wait for the 2 s popup

        Phone.set("coins", 500);                       // earning 500 coins in play takes minutes
        Phone.key(Phone.FIRE);
        assertTrue((Boolean) Phone.get("bigPurchase"));
        assertEquals(0, Phone.getInt("coins"));
        assertTrue(MenuJobsTest.waitTrue("gameRunning", 3000));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(3, Phone.getInt("level"));
        assertTrue(Phone.waitFor("state", 7, 15000)); // level 3 opens with its story text
        assertEquals(3, Phone.getInt("level"));
        assertEquals(1, Phone.getInt("singleStageMode"));   // back to the menu after the results
    }
}
