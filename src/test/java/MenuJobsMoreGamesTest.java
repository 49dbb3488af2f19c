import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** Quit from menu entry 8: the confirmation, then the "more games" page; OK saves, opens the website and exits. */
public class MenuJobsMoreGamesTest {
    @Test
    public void quitConfirmShowsMoreGamesThenWebsiteAndExit() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(8);
        assertEquals(9992, Phone.getInt("menuScreen"));
        assertFalse((Boolean) Phone.get("quitGoesOnline"));  // no network line
        Phone.key(Phone.RIGHT_SOFT);                   // no: back to the menu
        assertEquals(20, Phone.getInt("menuScreen"));
        MenuJobsTest.choose(8);
        Phone.key(Phone.FIRE);                         // yes
        assertEquals(9993, Phone.getInt("menuScreen"));
        Thread.sleep(200);
        List<String> requests = MenuJobsQuitTest.websiteRequests();
        int saves = MenuJobsQuitTest.records("zidong");
        Phone.key(Phone.LEFT_SOFT);                    // OK
        assertEquals(saves + 4, MenuJobsQuitTest.records("zidong"));
        assertTrue(MenuJobsQuitTest.exited());
        MenuJobsQuitTest.assertWebsite(requests);
    }
}
