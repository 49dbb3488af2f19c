import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Continue: loads the stage saved in "No.1" and plays it. */
public class MenuJobsContinueTest {
    @Test
    public void continueReloadsTheSavedStage() throws Exception {
        // the save: a new game without the tutorial writes "No.1" as level 1 loads; then back to
        // the menu through the pause menu's last entry
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(0);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor("state", 4, 15000));
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.waitFor("state", 2, 15000));
        RecordStore.openRecordStore("No.1", false).closeRecordStore();
        Phone.set("level", 3);                         // a stale value the save must replace

        MenuJobsTest.choose(1);
        assertTrue(Phone.waitFor("state", 4, 15000));
        assertEquals(1, Phone.getInt("level"));
    }
}
