import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Stage clear: the best grade for a stage played clean, result panel, score bonus
 * and save, map walk, next stage.
 */
public class StageFlowClearTest {
    @Test
    public void bossDownGradesSavesWalksTheMapAndLoadsTheNextStage() throws Exception {
        Phone.toMenu();
        Phone.play(); // new game without the tutorial: level 1
        assertEquals(1, Phone.getInt("level"));
        int energy = Phone.getInt("sRankCount");
        // the boss's last talk (storyPhase 12) ends in the grade: the player shoots down all
        // of stage 1's regular enemies (stageEnemyTotal) and the boss, untouched, so HP and MP stay full
        StageFlowTest.playUntil("storyPhase", 12);
        assertEquals(Phone.getInt("stageEnemyTotal") + 1, Phone.getInt("killCount"));
        assertEquals(50, Phone.getInt("playerHp"));
        assertEquals(50, Phone.getInt("playerMp"));
        int score = Phone.getInt("playerScore"), saves = RecordStore.openRecordStore("zidong", false).getVersion();
        StageFlowTest.clearStage();
        assertEquals("S", Phone.get("rankLetter"));
        assertEquals(energy + 1, Phone.getInt("sRankCount"));
        // result panel (resultStep 1) for 4 s, the bonus and the save, then the flight off screen
        assertTrue(Phone.waitFor("resultStep", 1, 1000));
        for (long end = System.currentTimeMillis() + 6000; Phone.getInt("resultStep") < 2; Thread.sleep(20))
            assertTrue("result panel stays", System.currentTimeMillis() < end);
        assertEquals(score + 50 * 100 + 50 * 100 + 10000, Phone.getInt("playerScore"));
        assertTrue("no save", RecordStore.openRecordStore("zidong", false).getVersion() > saves);
        assertTrue("no map walk", Phone.waitFor("resultStep", 5, 5000));
        assertTrue(Phone.waitFor("resultStep", 6, 5000));
        assertTrue("stage 2 not loaded", Phone.waitFor("state", 7, 10000));
        assertEquals(2, Phone.getInt("level"));
        assertEquals(StageFlowTest.text(44), StageFlowTest.typed());
    }
}
