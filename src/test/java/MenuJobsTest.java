import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Main-menu jobs that stay in the menu (state 2): records, sound, help, about, and continue with
 * no save. Each test starts at the menu carousel (menuScreen 20) and goes back there with the right
 * soft key, so the tests share this class's phone in any order. The other MenuJobs*Test classes
 * use the helpers at the end.
 */
public class MenuJobsTest {
    @Test
    public void continueWithoutSaveDoesNothing() throws Exception {
        atMenu();
        choose(1);
        Thread.sleep(300);
        assertEquals(2, Phone.getInt("state"));
        assertEquals(20, Phone.getInt("menuScreen"));
        assertLoopRuns();
    }

    @Test
    public void recordsShowStatsTitlesAndMedals() throws Exception {
        atMenu();
        choose(3);
        assertEquals(22, Phone.getInt("menuScreen"));
        assertEquals(220, Phone.getInt("recordsPage"));
        Phone.key(Phone.FIRE);                       // button 0: the titles list
        assertEquals(221, Phone.getInt("recordsPage"));
        Phone.key(Phone.DOWN);
        assertEquals(1, Phone.getInt("titleCursor"));    // second title selected
        Thread.sleep(200);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);                       // button 1: the medals list
        Phone.key(Phone.FIRE);
        assertEquals(222, Phone.getInt("recordsPage"));
        for (int i = 0; i < 7; i++) Phone.key(Phone.DOWN);
        assertEquals(7, Phone.getInt("medalCursor")); // the list scrolled to the eighth medal
        assertEquals(2, Phone.getInt("medalListTop"));
        Thread.sleep(200);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(20, Phone.getInt("menuScreen"));
        assertLoopRuns();
    }

    @Test
    public void soundSwitchesOnAndOff() throws Exception {
        atMenu();
        boolean on = (Boolean) Phone.get("soundOn");
        choose(4);
        assertEquals(23, Phone.getInt("menuScreen"));
        Phone.key(on ? Phone.LEFT : Phone.RIGHT);    // pick the other setting
        Phone.key(Phone.FIRE);
        assertEquals(20, Phone.getInt("menuScreen"));
        assertEquals(!on, Phone.get("soundOn"));
        choose(4);
        Phone.key(on ? Phone.RIGHT : Phone.LEFT);    // and back, confirmed with the left soft key
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(on, Phone.get("soundOn"));
        assertLoopRuns();
    }

    @Test
    public void helpOpensItsFivePages() throws Exception {
        atMenu();
        choose(5);
        assertEquals(24, Phone.getInt("menuScreen"));
        for (int page = 0; page < 5; page++) {
            assertEquals(240, Phone.getInt("helpPage"));
            Phone.key(Phone.FIRE);
            assertEquals(241 + page, Phone.getInt("helpPage"));
            Phone.key(Phone.DOWN);                   // moves the cursor on pages 242-244
            Thread.sleep(200);
            Phone.key(Phone.RIGHT_SOFT);
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(20, Phone.getInt("menuScreen"));
        assertLoopRuns();
    }

    @Test
    public void aboutShowsTheContactLines() throws Exception {
        atMenu();
        while (Phone.getInt("hintCursor") != 6) Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT_SOFT);                    // the left soft key chooses as FIRE does
        assertEquals(27, Phone.getInt("menuScreen"));
        assertEquals(8, ((String[]) Phone.get("contactLines")).length);
        Thread.sleep(200);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(20, Phone.getInt("menuScreen"));
        assertLoopRuns();
    }

    /** Reaches the menu carousel: from the start on a fresh phone, else back from a sub-page. */
    static void atMenu() throws Exception {
        if (Phone.getInt("state") != 2) Phone.toMenu();
        for (int i = 0; i < 3 && Phone.getInt("menuScreen") != 20; i++) Phone.key(Phone.RIGHT_SOFT);
        assertEquals(20, Phone.getInt("menuScreen"));
    }

    /** Moves the carousel right to the entry and chooses it with FIRE. */
    static void choose(int entry) throws Exception {
        for (int i = 0; i < 9 && Phone.getInt("hintCursor") != entry; i++) Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
    }

    /** Waits until the named boolean field is true. */
    static boolean waitTrue(String name, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!(Boolean) Phone.get(name) && System.currentTimeMillis() < end) Thread.sleep(20);
        return (Boolean) Phone.get(name);
    }

    /** The menu's arrow blinks every 300 ms in draw(): it only does so while the game loop runs. */
    static void assertLoopRuns() throws Exception {
        long t = (Long) Phone.get("elapsedMillis");
        long end = System.currentTimeMillis() + 1500;
        while ((Long) Phone.get("elapsedMillis") == t && System.currentTimeMillis() < end) Thread.sleep(20);
        assertNotEquals("game loop stopped", t, Phone.get("elapsedMillis"));
    }
}
