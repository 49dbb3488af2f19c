import static org.junit.Assert.*;

import org.junit.Test;

/** The pause menu of a stage (left soft in play): resume, sound, shop, help, back to the menu. */
public class PauseShopTest {
    @Test
    public void pauseMenuEntriesWorkAndTheLastLeadsBackToTheMainMenu() throws Exception {
        Phone.toMenu();
        Phone.play();
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(6, Phone.getInt("mode"));
        assertEquals(false, Phone.get("updating"));
        Phone.key(Phone.FIRE); // entry 0: resume
        assertEquals(0, Phone.getInt("mode"));
        assertEquals(true, Phone.get("updating"));

        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN); // entry 1: sound, off (the sound question was answered "off")
        Phone.key(Phone.FIRE);
        assertEquals(61, Phone.getInt("mode"));
        Phone.key(Phone.RIGHT); // "on"
        Phone.key(Phone.FIRE);
        assertEquals(6, Phone.getInt("mode"));
        assertEquals(true, Phone.get("soundOn"));

        Phone.key(Phone.DOWN); // entry 2: shop, right soft steps back to the pause menu
        Phone.key(Phone.FIRE);
        assertEquals(62, Phone.getInt("mode"));
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(6, Phone.getInt("mode"));

        Phone.key(Phone.DOWN); // entry 3: help
        Phone.key(Phone.FIRE);
        assertEquals(63, Phone.getInt("mode"));
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(6, Phone.getInt("mode"));

        Phone.key(Phone.DOWN); // entry 4: main menu, asked first; right soft says no
        Phone.key(Phone.FIRE);
        assertEquals(9991, Phone.getInt("mode"));
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(6, Phone.getInt("mode"));
        assertEquals(4, Phone.getInt("state"));
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE); // yes
        assertTrue(Phone.waitFor("state", 2, 15000));
        assertEquals(0, Phone.getInt("level"));
        assertEquals(20, Phone.getInt("menuScreen"));
    }
}
