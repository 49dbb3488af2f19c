import static org.junit.Assert.*;

import java.util.Arrays;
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
        for (int i = 0; i < 80 && Phone.getInt("playerHp") == 50; i++) {
            Thread.sleep(50);
            for (Object e : (Object[]) Phone.get("enemies")) {
                shot |= e != null && ((Vector) PlayJobsTest.field(e, "projectiles")).size() > 0;
            }
        }
        assertTrue(shot);
        assertTrue(Phone.getInt("playerHp") < 50);

        // a zig-zag flyer (movement state 14) at its last leg while the scroll is stopped goes
        // down and off the screen, and is removed
        Object flyer = null;
        for (Object e : (Object[]) Phone.get("enemies"))
            if (flyer == null && e != null && (Boolean) PlayJobsTest.field(e, "alive")
                    && StageFlowTest.getInt(e, "worldY") - Phone.getInt("viewY") >= 0
                    && StageFlowTest.getInt(e, "worldY") - Phone.getInt("viewY") < 300) flyer = e;
        Phone.set("scrollStep", 0);
        StageFlowTest.set(flyer, "phase", 3);
        StageFlowTest.set(flyer, "state", 14);
        for (int i = 0; i < 200 && Arrays.asList((Object[]) Phone.get("enemies")).contains(flyer); i++) Thread.sleep(50);
        assertFalse(Arrays.asList((Object[]) Phone.get("enemies")).contains(flyer));
    }
}
