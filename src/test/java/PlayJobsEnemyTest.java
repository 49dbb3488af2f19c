import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Level 1's regular enemies, on their way across the screen before the boss comes. */
public class PlayJobsEnemyTest {
    @Test
    public void enemiesShootAndAreHit() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertTrue(Phone.waitAtLeast("killCount", 1, 5000)); // one shot kills a regular enemy
        Phone.key(Phone.FIRE); // fire off, so the enemies live on
        boolean shot = false;
        // the player stays where it started, without steering: its hit box is where it is drawn
        for (int i = 0; i < 80 && Phone.getInt("curLives") == 50; i++) {
            Thread.sleep(50);
            for (Object e : (Object[]) Phone.get("enemies")) {
                shot |= e != null && ((Vector) PlayJobsTest.field(e, "projectiles")).size() > 0;
            }
        }
        assertTrue(shot);
        assertTrue(Phone.getInt("curLives") < 50);
    }
}
