import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Stage clear (issue 8, job 4): grade, result panel, score bonus and save, map walk, next stage. */
public class StageFlowClearTest {
    @Test
    public void bossDownGradesSavesWalksTheMapAndLoadsTheNextStage() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertEquals(1, Phone.getInt("level"));
        int energy = Phone.getInt("energy");
        // the boss's last talk (backgroundMode 12) ends in the grade; a full stage 1 has 166
        // enemies (scrollStart), the placeholder 2, so all kills and HP/MP 50 are set for an S
        StageFlowTest.playUntil("backgroundMode", 12);
        Phone.set("killCount", Phone.getInt("scrollStart"));
        Phone.set("curLives", 50);
        Phone.set("coinBalance", 50);
        int score = Phone.getInt("menuRow"), saves = RecordStore.openRecordStore("zidong", false).getVersion();
        StageFlowTest.clearStage();
        assertEquals("S", Phone.get("marker"));
        assertEquals(energy + 1, Phone.getInt("energy"));
        // result panel (musicId 1) for 4 s, the bonus and the save, then the flight off screen
        assertTrue(Phone.waitFor("musicId", 1, 1000));
        for (long end = System.currentTimeMillis() + 6000; Phone.getInt("musicId") < 2; Thread.sleep(20))
            assertTrue("result panel stays", System.currentTimeMillis() < end);
        assertEquals(score + 50 * 100 + 50 * 100 + 10000, Phone.getInt("menuRow"));
        assertTrue("no save", RecordStore.openRecordStore("zidong", false).getVersion() > saves);
        assertTrue("no map walk", Phone.waitFor("musicId", 5, 5000));
        assertTrue(Phone.waitFor("musicId", 6, 5000));
        assertTrue("stage 2 not loaded", Phone.waitFor("state", 7, 10000));
        assertEquals(2, Phone.getInt("level"));
        assertEquals(StageFlowTest.text(44), StageFlowTest.typed());
    }
}
