import static org.junit.Assert.*;

import org.junit.Test;

/** New game, answered yes: the tutorial (level 0) plays its lessons and then loads level 1. */
public class MenuJobsTutorialTest {
    @Test
    public void yesPlaysTheTutorialThenLevelOne() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(0);
        assertEquals(-2, Phone.getInt("state"));      // the tutorial question
        Phone.key(Phone.FIRE);                         // yes
        assertTrue(Phone.waitFor("state", 4, 15000));
        assertEquals(0, Phone.getInt("level"));
        long end = System.currentTimeMillis() + 60000;
        while (Phone.getInt("level") == 0 && System.currentTimeMillis() < end) {
            // storyPhase is the lesson step: FIRE turns the dialogue, 6 waits for #, 9 for 0
            // and 5 for *; in step 7 the crab's five shots must hit the player, who never steers.
            switch (Phone.getInt("storyPhase")) {
                case 1: case 3: case 4: case 8: case 10: Phone.key(Phone.FIRE); break;
                case 6: Phone.key(35); break;
                case 9: Phone.key(48); break;
                case 5: Phone.key(42); break;
                default: break;
            }
            Thread.sleep(150);
        }
        assertEquals(1, Phone.getInt("level"));
        assertEquals(5, Phone.getInt("tutorialHitsTaken"));  // the # lesson took the crab's five shots
        assertTrue(Phone.waitFor("state", 4, 15000));
    }
}
