/**
 * Checks a table of achievement conditions against shared game counters and pays coin rewards,
 * limits how often two kinds of event can fire, and draws number strings from sprite frames into
 * the GameCanvas back buffer. checkAchievements reads mostly static state (stage, combo, level,
 * deaths, stats, mapLayer7, achieved) plus a few instance counters, and writes awards back into
 * achieved, totalCoins, bonusTime, awardPending and three display slots. checkIntervalA and
 * checkIntervalB each keep their own last-fire timestamp, so they throttle independently.
 * drawDigits centres a string of digits around x, while drawText left-aligns digits, a few letters
 * and symbols starting at x, both on a fixed 10-pixel pitch.
 */
final class GameScreen extends GameCanvas implements Runnable, ScreenSizes, StringTable {
    boolean gameOver4 = false;
    /**
     * Multiplier for every coin reward in checkAchievements; at the initial value 1 a reward
     * equals its base amount, at stage 2 entry 7 adds 10,000,000. The product is computed in int
     * before it is added to the long total.
     */
    static int stage = 1;
    /**
     * Static, so it carries across screen instances; entries 6 and 7 need it strictly above 100000
     * and 200000.
     */
    static int combo;
    /**
     * Instance counter; entry 39 is awarded once it reaches 2000 or more.
     */
    int combo2;
    /**
     * Compared against "S" together with level 1 to 5 for entries 13 to 17, one entry per level.
     */
    String levelName;
    /**
     * Last-fire times in milliseconds for checkIntervalA and checkIntervalB; starting at 0, the
     * first call returns true for any interval shorter than the current clock value.
     */
    long hitTime, lastTickB;
    /**
     * Shared sprite sheets; drawDigits draws from index 59 and drawText from index 13, so both
     * need the array filled that far.
     */
    public static Tile[] sprites;
    /**
     * totalCoins accumulates every reward and is itself tested by entries 28 to 30; bonusTime
     * records the clock when the latest award was made.
     */
    static long totalCoins, bonusTime;
    /**
     * Entries 11 and 22 need at most 2.
     */
    static int deaths;
    /**
     * Three display slots for newly earned entry ids, filled in the order bonusSlot1, animFrame,
     * bonusSlot3; a slot counts as free while it holds 0.
     */
    static int animFrame = 0, bonusSlot1 = 0, bonusSlot3 = 0;
    /**
     * Instance counters that checkAchievements compares with exact values (5, 20, 10, 25, 100,
     * 300) or, for aRankCount, 5.
     */
    int aRankCount, coinCount2, cameraX, cameraY;
    /**
     * Read only at column 0 of rows 10, 12, 13, 14 and 15, so it needs at least 16 rows when those
     * entries are checked.
     */
    static int[][] stats;
    long playTime;
    /**
     * Entries 25, 26 and 27 all need bossX to be 0; entry 27 also needs energy exactly 5.
     */
    int bossX, energy;
    /**
     * Entry 22 needs stats[14][0] to equal this value.
     */
    static int curLives;
    static int level;
    /**
     * Entry 25 needs this at 2 or higher.
     */
    static int musicId;
    /**
     * Row i, column 0 holds 1 once entry i is earned; the loop's upper bound is this array's
     * length, so a case index at or past the length is never evaluated.
     */
    static int[][] achieved;
    /**
     * Only column 0 of rows 0, 4, 20 and 24 is read, each tested for the value 1.
     */
    static int[][] mapLayer7;
    /**
     * Set to true by every award here and never cleared in this class.
     */
    static boolean awardPending = false;


    /**
     * Walks every entry in ascending index order, skips ones already marked 1, and tests the
     * condition of each index that has a case; indexes without a case (4, 5, 8 to 10, 12, 19, 24)
     * are never awarded here. A met condition marks the entry, timestamps it, raises awardPending,
     * puts the id into the first free slot and adds base reward times stage. Because totalCoins
     * grows during the pass, a later threshold entry can fire on the same call: at 4,000,000 coins
     * and stage 1, entry 0 adds 2,000,000, giving 6,000,000, and entry 28 then fires too.
     */
    protected final void checkAchievements() {
        // SLOTS: 0=first slot, 1=animFrame(middle), 2=third slot
        for (int i = 0; i < achieved.length; i++) {
            // Any value other than 1, including 0, leaves the entry open for testing on every
            // call.
            if (achieved[i][0] != 1) {
                switch (i) {
                    case 0:
                        // Entries 0 to 3 each watch one mapLayer7 cell becoming 1.
                        if (mapLayer7[20][0] == 1) {
                            achieved[0][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 0;
                            else if (animFrame == 0) animFrame = 0;
                            else if (bonusSlot3 == 0) bonusSlot3 = 0;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 1:
                        if (mapLayer7[4][0] == 1) {
                            achieved[1][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            // The chain writes the id only into the first slot still holding 0; if
                            // all three are taken, the id is not shown but the coins are still
                            // added below.
                            if (bonusSlot1 == 0) bonusSlot1 = 1;
                            else if (animFrame == 0) animFrame = 1;
                            else if (bonusSlot3 == 0) bonusSlot3 = 1;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 2:
                        if (mapLayer7[24][0] == 1) {
                            achieved[2][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 2;
                            else if (animFrame == 0) animFrame = 2;
                            else if (bonusSlot3 == 0) bonusSlot3 = 2;
                            // Entry 2 pays 3,000,000 per stage, more than entries 0 and 1.
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 3:
                        if (mapLayer7[0][0] == 1) {
                            achieved[3][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 3;
                            else if (animFrame == 0) animFrame = 3;
                            else if (bonusSlot3 == 0) bonusSlot3 = 3;
                            totalCoins += 300000 * stage;
                        }
                        break;
                    case 6:
                        // Strict comparison: a combo of exactly 100000 does not qualify.
                        if (combo > 100000) {
                            achieved[6][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 6;
                            else if (animFrame == 0) animFrame = 6;
                            else if (bonusSlot3 == 0) bonusSlot3 = 6;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 7:
                        if (combo > 200000) {
                            achieved[7][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 7;
                            else if (animFrame == 0) animFrame = 7;
                            else if (bonusSlot3 == 0) bonusSlot3 = 7;
                            totalCoins += 5000000 * stage;
                        }
                        break;
                    case 11:
                        // The extra check on achieved[11][0] being 0 means a value such as 2
                        // passes the outer test but never satisfies this one, so the entry stays
                        // unearned.
                        if (Monster.goldHealth <= 0 && level == 4 && deaths <= 2 && achieved[11][0] == 0) {
                            achieved[11][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 11;
                            else if (animFrame == 0) animFrame = 11;
                            else if (bonusSlot3 == 0) bonusSlot3 = 11;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 13:
                        // Entries 13 to 17 share this shape and differ only in the level number, 1
                        // to 5.
                        if (level == 1 && levelName == "S" ) {
                            achieved[13][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 13;
                            else if (animFrame == 0) animFrame = 13;
                            else if (bonusSlot3 == 0) bonusSlot3 = 13;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 14:
                        if (level == 2 && levelName == "S" ) {
                            achieved[14][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 14;
                            else if (animFrame == 0) animFrame = 14;
                            else if (bonusSlot3 == 0) bonusSlot3 = 14;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 15:
                        if (level == 3 && levelName == "S" ) {
                            achieved[15][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 15;
                            else if (animFrame == 0) animFrame = 15;
                            else if (bonusSlot3 == 0) bonusSlot3 = 15;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 16:
                        if (level == 4 && levelName == "S" ) {
                            achieved[16][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 16;
                            else if (animFrame == 0) animFrame = 16;
                            else if (bonusSlot3 == 0) bonusSlot3 = 16;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 17:
                        if (level == 5 && levelName == "S" ) {
                            achieved[17][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 17;
                            else if (animFrame == 0) animFrame = 17;
                            else if (bonusSlot3 == 0) bonusSlot3 = 17;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 18:
                        // Exact equality, so the entry fires only on a call made while the value
                        // is exactly 3.
                        if (stats[10][0] == 3) {
                            achieved[18][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 18;
                            else if (animFrame == 0) animFrame = 18;
                            else if (bonusSlot3 == 0) bonusSlot3 = 18;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 20:
                        if (stats[12][0] == 4) {
                            achieved[20][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 20;
                            else if (animFrame == 0) animFrame = 20;
                            else if (bonusSlot3 == 0) bonusSlot3 = 20;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 21:
                        // Needs all three at once: stats[13][0] at 1, level 3 and
                        // Monster.phaseHealth at or below 0.
                        if (stats[13][0] == 1 && level == 3 && Monster.phaseHealth <= 0) {
                            achieved[21][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 21;
                            else if (animFrame == 0) animFrame = 21;
                            else if (bonusSlot3 == 0) bonusSlot3 = 21;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 22:
                        // Shares the level, deaths and Monster.goldHealth test with entry 11 and
                        // adds that stats[14][0] equals curLives.
                        if (stats[14][0] == curLives && Monster.goldHealth <= 0 && level == 4 && deaths <= 2) {
                            achieved[22][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 22;
                            else if (animFrame == 0) animFrame = 22;
                            else if (bonusSlot3 == 0) bonusSlot3 = 22;
                            totalCoins += 2500000 * stage;
                        }
                        break;
                    case 23:
                        if (stats[15][0] == 4) {
                            achieved[23][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 23;
                            else if (animFrame == 0) animFrame = 23;
                            else if (bonusSlot3 == 0) bonusSlot3 = 23;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 25:
                        // 18000 * 100 is 1,800,000, compared inclusively against playTime; the
                        // other three conditions must hold on the same call.
                        if (playTime <= 18000 * 100 && bossX == 0 && level == 5 && musicId >= 2) {
                            achieved[25][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 25;
                            else if (animFrame == 0) animFrame = 25;
                            else if (bonusSlot3 == 0) bonusSlot3 = 25;
                            totalCoins += 4000000 * stage;
                        }
                        break;
                    case 26:
                        // Entries 26 and 27 each pay 8,000,000 per stage, the largest base among
                        // the single-condition checks besides entries 30, 38 and 39.
                        if (bossX == 0 && aRankCount == 5) {
                            achieved[26][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 26;
                            else if (animFrame == 0) animFrame = 26;
                            else if (bonusSlot3 == 0) bonusSlot3 = 26;
                            totalCoins += 8000000 * stage;
                        }
                        break;
                    case 27:
                        if (bossX == 0 && energy == 5) {
                            achieved[27][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 27;
                            else if (animFrame == 0) animFrame = 27;
                            else if (bonusSlot3 == 0) bonusSlot3 = 27;
                            totalCoins += 8000000 * stage;
                        }
                        break;
                    case 28:
                        // Entries 28 to 30 test the running total inclusively, so they also count
                        // rewards added earlier in this same pass.
                        if (totalCoins >= 5000000) {
                            achieved[28][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 28;
                            else if (animFrame == 0) animFrame = 28;
                            else if (bonusSlot3 == 0) bonusSlot3 = 28;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 29:
                        if (totalCoins >= 15000000) {
                            achieved[29][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 29;
                            else if (animFrame == 0) animFrame = 29;
                            else if (bonusSlot3 == 0) bonusSlot3 = 29;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 30:
                        // Reaching 40,000,000 adds another 10,000,000 per stage.
                        if (totalCoins >= 40000000) {
                            achieved[30][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 30;
                            else if (animFrame == 0) animFrame = 30;
                            else if (bonusSlot3 == 0) bonusSlot3 = 30;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                    case 31:
                        // Exact equality: the entry fires only on a call made while coinCount2 is
                        // exactly 5.
                        if (coinCount2 == 5) {
                            achieved[31][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 31;
                            else if (animFrame == 0) animFrame = 31;
                            else if (bonusSlot3 == 0) bonusSlot3 = 31;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 32:
                        if (coinCount2 == 20) {
                            achieved[32][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 32;
                            else if (animFrame == 0) animFrame = 32;
                            else if (bonusSlot3 == 0) bonusSlot3 = 32;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 33:
                        // Entries 33 to 36 test cameraX and cameraY for exact values in the same
                        // way.
                        if (cameraX == 5) {
                            achieved[33][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 33;
                            else if (animFrame == 0) animFrame = 33;
                            else if (bonusSlot3 == 0) bonusSlot3 = 33;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 34:
                        if (cameraX == 20) {
                            achieved[34][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 34;
                            else if (animFrame == 0) animFrame = 34;
                            else if (bonusSlot3 == 0) bonusSlot3 = 34;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 35:
                        if (cameraY == 10) {
                            achieved[35][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 35;
                            else if (animFrame == 0) animFrame = 35;
                            else if (bonusSlot3 == 0) bonusSlot3 = 35;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 36:
                        if (cameraY == 25) {
                            achieved[36][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 36;
                            else if (animFrame == 0) animFrame = 36;
                            else if (bonusSlot3 == 0) bonusSlot3 = 36;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 37:
                        // Any one of the three counters reaching exactly 100 is enough.
                        if (coinCount2 == 100 || cameraX == 100 || cameraY == 100) {
                            achieved[37][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 37;
                            else if (animFrame == 0) animFrame = 37;
                            else if (bonusSlot3 == 0) bonusSlot3 = 37;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 38:
                        // Same shape as entry 37, with 300 as the exact value.
                        if (coinCount2 == 300 || cameraX == 300 || cameraY == 300) {
                            achieved[38][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 38;
                            else if (animFrame == 0) animFrame = 38;
                            else if (bonusSlot3 == 0) bonusSlot3 = 38;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                    case 39:
                        // Inclusive threshold, unlike the exact comparisons above.
                        if (combo2 >= 2000) {
                            achieved[39][0] = 1;
                            bonusTime = System.currentTimeMillis();
                            awardPending = true;
                            if (bonusSlot1 == 0) bonusSlot1 = 39;
                            else if (animFrame == 0) animFrame = 39;
                            else if (bonusSlot3 == 0) bonusSlot3 = 39;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                }
            }
        }
    }


    /**
     * Returns true and moves hitTime to the current clock only when strictly more than interval
     * milliseconds have passed since the last true result; otherwise hitTime is left unchanged.
     * Example: hitTime 1000, clock 1500, interval 400 gives 500 > 400, so true and hitTime about
     * 1500; a call at 1800 then gives 300, so false. An interval of 0 passes whenever the clock
     * has moved at least 1 ms.
     */
    protected final boolean checkIntervalA(long interval) {
        boolean i;
        if (System.currentTimeMillis() - hitTime > interval) {
            // The clock is read a second time here, so the stored time can be slightly later than
            // the one just compared.
            hitTime = System.currentTimeMillis();
            i = true;
        } else {
            return false;
        }
        return i;
    }

    /**
     * Same throttle as checkIntervalA but on lastTickB, so the two intervals never reset each
     * other.
     */
    protected final boolean checkIntervalB(long interval) {
        boolean i;
        if (System.currentTimeMillis() - lastTickB > interval) {
            lastTickB = System.currentTimeMillis();
            i = true;
        } else {
            return false;
        }
        return i;
    }


    /**
     * Centres the string around x on a 10-pixel pitch. For even length n, startX is x - (n/2)*10 +
     * 10; with x = 100 and "1234" that is 90, drawing at 90, 100, 110 and 120. For odd length it
     * is x - ((n/2)*10 - 5); "123" gives 95, and a single digit gives 105. A non-digit character
     * draws nothing but still takes its 10-pixel position; an empty string draws nothing.
     */
    protected final void drawDigits(String text, int x, int y) {
        int startX;
        if (text.length() % 2 == 0) {
            startX = x - (text.length() / 2) * 10 + 10;
        } else {
            startX = x - ((text.length() / 2) * 10 - 5);
        }

        for (int i1 = 0; i1 < text.length(); i1++) {
            switch (text.charAt(i1)) {
                case '0':
                    // '0' uses frame 18, after the nine frames 9 to 17 that hold '1' to '9'.
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 18, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '1':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 9, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '2':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 10, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '3':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 11, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '4':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 12, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '5':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 13, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '6':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 14, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '7':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 15, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '8':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 16, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '9':
                    sprites[59].drawFrame(GameCanvas.bufferGraphics, 17, startX + i1 * 10, y, 0, 0, 0);
                    break;
            }
        }
    }


    /**
     * Draws left-aligned from x, one 10-pixel cell per character. Digit d uses frame digitBase +
     * d, so the caller chooses which run of ten digit frames to use; '.' uses dotFrame, and A to
     * D, S, E and % use fixed frames. Example: "A.5" at x = 0 with digitBase 100 and dotFrame 50
     * draws frame 172 at 0, frame 50 at 10 and frame 105 at 20.
     */
    protected final void drawText(String text, int x, int y, int digitBase, int dotFrame) {
        for (int i1 = 0; i1 < text.length(); i1++) {
            switch (text.charAt(i1)) {
                case '0':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '1':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 1, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '2':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 2, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '3':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 3, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '4':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 4, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '5':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 5, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '6':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 6, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '7':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 7, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '8':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 8, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '9':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, digitBase + 9, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '.':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, dotFrame, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'A':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 172, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'B':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 173, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'C':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 174, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'D':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 175, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'S':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 239, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'E':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 238, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '%':
                    sprites[13].drawFrame(GameCanvas.bufferGraphics, 176, x + i1 * 10, y, 0, 0, 0);
                    break;
                // Any other character, lowercase or space included, draws nothing but still moves
                // later characters one cell to the right.
                default:
                    break;
            }
        }
    }
}
