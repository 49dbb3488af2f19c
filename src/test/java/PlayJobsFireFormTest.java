import static org.junit.Assert.*;

import org.junit.Test;

/** Level 1's fire form drops: the step it is caught on picks the weapon's band. */
public class PlayJobsFireFormTest {
    @Test
    public void theFireFormsStepPicksTheWeaponsBand() throws Exception {
        PlayJobsPickupTest.start();
        // step 1 takes the weapon to the second band (4-7), step 2 to the third (8-11) and step 0
        // back to the first, keeping the weapon's level within its band
        int[][] b = PlayJobsPickupTest.catchDrop(0, 1, 1, "upgradeLevel");
        assertEquals(b[0][0] % 4 + 4, b[1][0]);
        b = PlayJobsPickupTest.catchDrop(0, 2, 2, "upgradeLevel");
        assertEquals(b[0][0] % 4 + 8, b[1][0]);
        b = PlayJobsPickupTest.catchDrop(0, 0, 0, "upgradeLevel");
        assertEquals(b[0][0] % 4, b[1][0]);
    }
}
