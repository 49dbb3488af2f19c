import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Level 1's regular enemies, on their way across the screen before the boss comes. */
public class PlayJobsEnemyTest {
    @Test
    public void enemiesShootAndAreHit() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        for (int i = 0; i < 100 && !hit(); i++) Thread.sleep(50);
        assertTrue(hit());
        Phone.key(Phone.FIRE); // fire off, so the enemies live on
        boolean shot = false;
        // up to the bullets, without steering: the player's hit box follows the player
        for (int i = 0; i < 40 && Phone.getInt("curLives") == 50; i++) {
            Phone.hold(100, Phone.UP);
            for (Object e : (Object[]) Phone.get("enemies")) {
                shot |= e != null && ((Vector) PlayJobsTest.field(e, "projectiles")).size() > 0;
            }
        }
        assertTrue(shot);
        assertTrue(Phone.getInt("curLives") < 50);
    }

    /** Whether a regular enemy (health 100 in the level record) has been hit by the player. */
    static boolean hit() throws Exception {
        for (Object e : (Object[]) Phone.get("enemies")) {
            int health = e == null ? 100 : ((Number) PlayJobsTest.field(e, "health")).intValue();
            if (health < 100) return true;
        }
        return false;
    }
}
