import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * Stages 1 to 5 load, come to their boss once the regular part is past and clear, each
 * leading to the next; level 4's flyers are played through, and its pair keeps both stages. Each
 * boss fires at the player in both of its stages.
 */
public class StageFlowLevelsTest {
    @Test
    public void stages1To5ComeToTheirBossesWhichFireInBothStagesAndClear() throws Exception {
        StageFlowTest.enterStage(1);
        for (int level = 1; level <= 5; level++) {
            assertEquals(level, Phone.getInt("level"));
            if (level != 4) StageFlowTest.regularsPast();
            else { // level 4's regular part by play, then the pair
                StageFlowTest.playUntil("storyPhase", 22); // the pair's talk
                assertTrue("the pair's pool " + gold() + " has lost its first stage", gold() > 12000);
            }
            bossFiresInBothStages(level);
            StageFlowTest.clearStage();
            if (level == 5) break;
            assertTrue("stage " + (level + 1) + " not loaded", Phone.waitFor("state", 7, 20000));
            Phone.key(Phone.RIGHT_SOFT);
        }
    }

    /**
     * FIRE through the boss's talk; the player, back to full HP (a start point), keeps under it. The
     * boss's projectiles take HP in its first stage; then its health is set down to its second
     * stage and, once that runs, they take HP again.
     */
    static void bossFiresInBothStages(int level) throws Exception {
        Object boss = StageFlowTest.boss();
        for (long end = System.currentTimeMillis() + 60000; Phone.getInt("storyPhase") != -1 || !(Boolean) Phone.get("gameRunning")
                || StageFlowTest.getInt(boss, "phase") < (level == 1 ? 3 : 1); Thread.sleep(100)) {
            assertTrue("no fight in level " + level, System.currentTimeMillis() < end);
            if (Phone.getInt("storyPhase") > 10) Phone.key(Phone.FIRE);
        }
        Phone.set("playerHp", 50);
        assertTrue("no shot of the level " + level + " boss's first stage hits", hit(boss, true));
        if (level == 4) boss.getClass().getField("goldHealth").setInt(null, 12000);
        else StageFlowTest.set(boss, "health", level == 2 ? 9000 : 12000);
        assertTrue("no second stage in level " + level, Phone.waitFor("attackPattern", 0, 10000));
        Thread.sleep(2000); // the first stage's shots still flying land or leave
        assertTrue("no shot of the level " + level + " boss's second stage hits", hit(boss, false));
    }

    /**
     * Whether the player's HP drops within 150 s (while the boss's projectiles fly, if asked): a
     * boss's volleys come up to 32 s apart, the level 5 boss's first more than 60 s into
     * the fight, and later on a busy machine. The player keeps under the boss, where its pattern
     * aims.
     */
    static boolean hit(Object boss, boolean projectiles) throws Exception {
        int hp = Phone.getInt("playerHp");
        boolean seen = false;
        for (long end = System.currentTimeMillis() + 150000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            seen |= ((Vector) PlayJobsTest.field(boss, "projectiles")).size() > 0;
            StageFlowTest.keepUnder(boss);
            if (Phone.getInt("playerHp") < hp && (seen || !projectiles)) return true;
        }
        return false;
    }

    static int gold() throws Exception {
        return StageFlowTest.boss().getClass().getField("goldHealth").getInt(null);
    }
}
