import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** Quit from menu entry 8: the confirmation, then the "more games" page; OK saves, opens the website and exits. */
public class MenuJobsMoreGamesTest {
    @Test
    public void quitConfirmShowsMoreGamesThenWebsiteAndExit() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(8);
        assertEquals(9992, Phone.getInt("menuDelay"));
        assertFalse((Boolean) Phone.get("isLoaded"));  // no network line
        Phone.key(Phone.RIGHT_SOFT);                   // no: back to the menu
        assertEquals(20, Phone.getInt("menuDelay"));
        MenuJobsTest.choose(8);
        Phone.key(Phone.FIRE);                         // yes
        assertEquals(9993, Phone.getInt("menuDelay"));
        Thread.sleep(200);
        List<String> requests = MenuJobsQuitTest.websiteRequests();
        int saves = MenuJobsQuitTest.records("zidong");
        Phone.key(Phone.LEFT_SOFT);                    // OK
        assertEquals(saves + 4, MenuJobsQuitTest.records("zidong"));
        assertTrue(MenuJobsQuitTest.exited());
        MenuJobsQuitTest.assertWebsite(requests);
    }
}
