import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** On the "more games" page the right soft key (exit) saves and exits without the website. */
public class MenuJobsExitTest {
    @Test
    public void moreGamesExitSavesAndExitsOnly() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(8);
        Phone.key(Phone.FIRE);
        assertEquals(9993, Phone.getInt("menuScreen"));
        List<String> requests = MenuJobsQuitTest.websiteRequests();
        int saves = MenuJobsQuitTest.records("zidong");
        Phone.key(Phone.RIGHT_SOFT);                   // exit
        assertEquals(saves + 4, MenuJobsQuitTest.records("zidong"));
        assertTrue(MenuJobsQuitTest.exited());
        Thread.sleep(500);
        assertTrue(requests.isEmpty());
    }
}
