/*
 * Handles every key press and release for the game canvas. keyPressed first branches on whether a
 * round has started, then on the device game action, and then on the numeric keys and the soft
 * keys. It reads and rewrites shared fields such as state, menuDelay, mode, level and
 * backgroundMode, and those fields decide what each key means. Menu cursors wrap at fixed bounds
 * and push matching description text into the TypewriterText pools. FIRE and the left soft key
 * mostly carry out the same selection, buySelectedItem is the shop purchase reached from mode 62,
 * and keyReleased clears the direction flags that keyPressed sets.
 */
import javax.microedition.lcdui.Canvas;

/**
 * 主游戏类
 */
final class GameScreen extends MainCanvas implements Runnable, ScreenSizes, StringTable
{
    /**
     * Gets setAction(6) when either soft key is pressed in state 1, the same step that moves state
     * to 13.
     */
    Monster engine;
    /**
     * Decides how many confirm presses quitting takes. When true, one FIRE or left soft press in
     * menuDelay 9992 saves and quits. When false, that press only advances to 9993, which needs
     * one more press. Hint entry 7 sets it and the right soft key in 9992 clears it.
     */
    boolean isLoaded = false;                                   //退出确认
    /**
     * These three flags are raised by any press of a different key while backgroundMode is 9, 6 or
     * 5 respectively, and deadline is restamped at the same time. Soft keys and FIRE count as
     * different keys too.
     */
    boolean zeroKeyHint = false;                                //提示按 0 键
    boolean poundKeyHint = false;                               //提示按 # 键
    boolean starKeyHint = false;                                //提示按 * 键
    /**
     * Set only by the 30-coin left soft key action in state 4, after the coins are deducted.
     */
    boolean gameOver4 = false;
    /**
     * Set on every FIRE press in state 4 with level 1 to 5, before the pause-menu conditions are
     * checked, so it is raised even when nothing else happens.
     */
    boolean dirty = false;
    /**
     * Every place that replaces effectPool text clears this flag just before setText and sets it
     * again right after. It is false only for the length of that call.
     */
    boolean isBgmPlaying = false;
    /**
     * Four-step hidden key sequence. The chain starts only once index 0 is already true. Key 0
     * sets index 1, the first key 2 sets index 2, and the next key 2 adds 500 coins and sets index
     * 3. Any key 0 or key 2 pressed out of that order clears all four, index 0 included.
     */
    boolean[] achievementsDone = new boolean[4];
    /**
     * Raised whenever a purchase is refused because coins is too low, with deadline stamped, in
     * the shop, in the level-unlock screen and in the 30-coin left soft action.
     */
    boolean hasKey0 = false;                                    //金币不足提示
    /**
     * Shop entry k (the value of gfxX) costs ITEM_COST[k - 1], so entry 10 costs ITEM_COST[9] =
     * 400. Entry 0 charges nothing, and the last value, 10, is the price of reset entry 15.
     */
    int[] ITEM_COST = {200, 100, 150, 150, 300, 300, 200, 150, 200, 400, 300, 600, 300, 500, 10};
    /**
     * Set together with zeroBonusStart when a paid key 0 skill is cast while shop entry 10 is
     * owned (cellStates[10][0] == 1).
     */
    boolean zeroBonusActive = false;
    long zeroBonusStart;
    /**
     * Set when a paid # skill is cast while shop entry 11 is owned. Unlike the star and zero
     * bonuses, no start time is recorded with it.
     */
    static boolean poundBonusActive = false;
    /**
     * Set together with starBonusStart when a paid star skill is cast while shop entry 12 is
     * owned.
     */
    boolean starBonusActive = false;
    long starBonusStart;
    /**
     * Starts at 1. Buying shop entry 13 sets it to 2, and the reset entry leaves it as it is.
     */
    static int stage = 1;
    /**
     * Spent by shop purchases, the 500-coin unlock in menuDelay 26 and the 30-coin left soft
     * action, and raised by 500 when the hidden sequence completes. In-round skills are paid from
     * coinBalance instead.
     */
    int coins;                                                  //金币
    /**
     * Every successful shop purchase adds here exactly the amount it takes from coins. The reset
     * entry adds its own 10 and does not zero this total.
     */
    int combo2;                                                 //已花费金币
    int spareCounter;
    Monster camera = new Monster();
    int coinCount;
    /**
     * 5 by default, 7 after shop entry 5, and back to 5 when the reset entry is bought.
     */
    static int maxLives = 5;
    /**
     * Set by key 1 whenever a round has started, in any state. keyPressed only ever sets it.
     */
    boolean actionPending = false;
    /**
     * keyPressed sets this true when it starts playback with playSound and false when it calls
     * stopAllSounds. The sound-toggle screens compare the chosen option against it, so a track
     * already playing is not restarted and stopAllSounds is not called twice.
     */
    static boolean autoFire;                                    //音乐开关
    /**
     * Cleared when a level is chosen in menuDelay 26, at the same moment level and coinCount are
     * set.
     */
    boolean active = true;
    int frameCount = 0;
    /**
     * Gates menuDelay 26. While false, FIRE tries to pay 500 coins to set it. While true, UP and
     * DOWN move btnWidth over 0 to 4 and FIRE starts level btnWidth + 1. The reset entry clears it
     * again.
     */
    boolean bigPurchase = false;
    /**
     * Value that state is restored to when any key is pressed while state is 8.
     */
    int bossX;
    /**
     * Restamped with the current time each time shop entry 6 advances a stage.
     */
    long elapsedTicks;
    /**
     * gameOver and difficulty are driven by shop entry 6: the first purchase gives true and 1, the
     * second gives 2. The reset entry returns false and 0.
     */
    boolean gameOver;
    int difficulty;
    /**
     * Restamped by every hint and every purchase outcome, so it always holds the time of the most
     * recent such event, whichever flag that event raised.
     */
    private long deadline;                                      //提示显示起始时间
    static boolean autoPlay;
    static boolean isSettingsOpen;
    static boolean fireRequested;
    static int spareIndex = 0;
    int frameTick;
    int spareOffset;
    /**
     * bulletPool gets menu text while state is 2, effectPool gets shop and pause texts while state
     * is 4, and enemyPool gets a random tip when a round starts.
     */
    static TypewriterText bulletPool = new TypewriterText();
    TypewriterText enemyPool = new TypewriterText();
    TypewriterText effectPool = new TypewriterText();
    static long markTime;
    static boolean markFlag = false;
    /**
     * Sub-page inside menuDelay 24. Page 240 is a list picked by gfxWidth, and FIRE there opens
     * page 241 to 245 for gfxWidth 0 to 4. The right soft key returns any of 241 to 245 to 240,
     * and from 240 it returns to menuDelay 20.
     */
    static int menuPage;
    /**
     * Sub-screen selector while state is 2. Value 20 is the main list moved by hintCursor, and 22,
     * 23, 24, 26 and 27 are opened from it. 9992 and 9993 are the two quit confirmation steps, and
     * the right soft key backs out of most of them to 20.
     */
    static int menuDelay;
    static boolean finishedFlag = false;
    static int itemCount;
    /**
     * Cleared when the mode 9991 confirmation is accepted, together with the other fields reset on
     * that path.
     */
    static boolean inputEnabled = true;
    /**
     * While true, left soft key handling and the new-round start are skipped, and FIRE does
     * nothing before a round starts.
     */
    static boolean gameOver2;
    static Monster animator;
    /**
     * Chooses which of the two large branches of keyPressed handles a key. Only the new-round
     * block sets it, so before that only pause navigation and level-specific FIRE apply.
     */
    static boolean gameStarted;
    /**
     * An actionId of 4 blocks the pause menu and all three paid skills, and it is required by the
     * 30-coin left soft action. Its posX2 and position also place skill effects.
     */
    static Monster playerSprite;
    static BulletManager board;
    public static Monster[] actors;
    /**
     * Top-level screen value. The handlers here react to -2, 1, 2, 4, 7, 8 and 9, and moving
     * between them happens through direct assignment in this method or elsewhere.
     */
    int state;
    int bossHp;
    static String[] menuLabels;
    static String[] itemNames;
    /**
     * itemCursorA, colCount and gridSize drive the screenSub 222 list. gridSize runs 0 to 5,
     * colCount 0 to 34 and itemCursorA stays their sum, 0 to 39, which indexes itemNames.
     */
    static int itemCursorA;
    static int colCount;
    static int gridSize;
    /**
     * Column 0 of row k is 0 when shop entry k is unbought and 1 once it is bought. Entry 6 also
     * uses 2 for its first stage.
     */
    static int[][] cellStates;                                  //道具购买状态
    /**
     * bossAtk, bossDef and bossSpeed drive the screenSub 221 list. bossSpeed runs 0 to 5, bossAtk
     * 0 to 19 and bossDef stays their sum, 0 to 24. bossDef + 14 then picks achievementDescs
     * entries 14 to 38.
     */
    static int bossAtk;
    static int bossDef;
    static int bossSpeed;
    /**
     * Inside menuDelay 22: 220 is a two-way choice made by rewardSelect, and 221 and 222 are the
     * lists it opens.
     */
    static int screenSub;
    static int rewardSelect;
    /**
     * cursorQ wraps over 0 to 2 on page 242, cursorP over 0 to 4 on page 243, and cursorR over 0
     * to 2 on page 244.
     */
    static int cursorP;
    static int cursorQ;
    static int cursorR;
    int randomIndex;
    /**
     * gfxX is the selected shop entry (1 to 15), cellSelect runs 0 to 6 and cellScroll 1 to 9.
     * gfxX stays equal to cellSelect + cellScroll, and buySelectedItem switches on gfxX.
     */
    static int gfxX;
    static int cellScroll;
    static int cellSelect;
    /**
     * Cursor over the five entries of menu page 240, wrapping between 0 and 4.
     */
    static int gfxWidth;
    /**
     * Restamped on every LEFT or RIGHT move of hintCursor.
     */
    static long blinkTime;
    static int hintIcon;
    /**
     * Cursor over the nine entries (0 to 8) of menuDelay 20. The FIRE and left soft handlers map
     * each value to an action.
     */
    static int hintCursor;
    /**
     * Overlay inside state 4. 0 is play, 6 is the pause menu moved by btnWidth, 61 is the sound
     * toggle, 62 the shop, 63 a text page and 9991 the return confirmation.
     */
    static int mode;
    int attackLevel;
    /**
     * The new-round block sets these to 3000 and 10000. cooldownB == 10000 both enables right soft
     * handling in state 4 and stops the round from being restarted. cooldownA == 3000 is required
     * by the 30-coin left soft action.
     */
    static short cooldownA;
    static short cooldownB;
    /**
     * When true, blocks all three paid skill casts at levels 1 to 5.
     */
    static boolean skillLocked;
    static int menuRow;
    /**
     * Read with level to choose which track playSound starts: deaths 1 with level not 4, or level
     * 4 with deaths 2, selects track 3.
     */
    static int deaths;
    static int pageRow;
    /**
     * In state 4, 0 sends keys to the backgroundMode handling and 1 to 5 to the paid skills and
     * pause menu. menuDelay 26 sets it to btnWidth + 1, key 1 in state 2 raises it up to 5, and a
     * new round resets it to 0.
     */
    static int level;
    static boolean zeroSkillBlocked;
    /**
     * At level 0 this selects which key completes the current step: 5 is star, 6 is pound, 9 is
     * zero, and 1, 3, 4, 8, 10 (or 11 to 22 before a round starts) are FIRE. The skill handlers
     * overwrite it with -1 or 7 once they act.
     */
    static int backgroundMode;
    /**
     * 5 by default, 7 after shop entry 5, and 5 again after the reset entry.
     */
    static int bonusTimer;
    /**
     * Doubled by shop entry 1 and then copied to curLives. The reset entry sets it back to 50 but
     * leaves curLives alone.
     */
    static int hudX;
    static int curLives;
    /**
     * Both are 50 when a round starts. coinBalance, not coins, pays for the three in-round skills.
     */
    static int coinBalance;
    /**
     * Zeroed on a new round and on the 9991 return. Shop entry 4 snaps it to 3, 8 or 11.
     */
    static int upgradeLevel;
    /**
     * btnWidth is the 0 to 4 cursor of both the pause menu and the level select. btnHeight and
     * btnX are always set as a pair per screen: 22/30 for menus, 34/27 for play, 36/30 for the
     * shop.
     */
    static int btnWidth;
    static int btnHeight;
    static int btnX;
    /**
     * Each skill casts only when coinBalance is at least its cost, and the cost is then
     * subtracted.
     */
    static int starSkillCost;
    static int poundSkillCost;
    static int zeroSkillCost;
    static boolean starSkillActive;
    /**
     * 2000 after the reset entry, 2600 after shop entry 7.
     */
    static int damage;
    static int starSkillPhase;
    static boolean poundSkillActive;
    /**
     * Starts at 5000. Shop entry 9 raises it to 7000 and the reset entry restores 5000.
     */
    long bossRespawnMs = 5000L;
    static int poundSkillPhase;
    static boolean zeroSkillActive;
    static int zeroSkillPhase;
    /**
     * These arrays are parallel, indexed by drop, and dropPositions.length sets how many drops a
     * key 0 cast prepares. dropSpawnRanges[i] holds a start and a width for the random x position.
     */
    static int[][] dropPositions;
    static int[][] dropTargets;
    static int[] dropStates;
    static int[] dropSizes;
    static int scrollMax;
    static int[][] dropSpawnRanges;
    static int[][] dropStartPositions;
    /**
     * Both reset every time a key 0 cast starts, with zeroSkillStart taking the current time.
     */
    static int zeroSkillTick;
    static long zeroSkillStart;
    /**
     * Required for star casts and level-0 FIRE, and required for paid key 0 casts. Pound casts
     * clear it, and toggling play and shop with the right soft key sets or clears it.
     */
    static boolean attackReady;
    /**
     * Subtracted from the player's y position both for key 0 drop targets and in the height test
     * of the 30-coin left soft action.
     */
    public static int attackY;

    /**
     * When gameStarted is true, handles game actions first and then key 1, key 2, the left soft
     * key, the right soft key, the wrong-key hints, and *, 0 and #. Otherwise it handles only
     * pause navigation and level FIRE. The left soft step, the new-round step and the state 8 step
     * after that run in both cases. These checks are independent, so one press can trigger
     * several: on devices that map number keys to game actions, KEY_NUM2 can move a cursor UP and
     * also count in the hidden sequence.
     */
    protected final void keyPressed(int keyCode)
    {
        if (gameStarted)
        {
            // The label lets the UP case leave the whole dispatch for states other than 2 and 4,
            // so the mode 6 and mode 62 handling below only runs in those two states.
            actionSwitch:
            switch (this.getGameAction(keyCode))
            {
                case Canvas.UP:
                    // The flag is cleared again in keyReleased, and other code can poll it as
                    // held-key state.
                    MainCanvas.upPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuDelay)
                            {
                                case 22:
                                    switch (screenSub)
                                    {
                                        // Two options with wrap: UP from 0 gives 1 and UP from 1
                                        // gives 0, matching the DOWN case.
                                        case 220:
                                            if (rewardSelect > 0)
                                            {
                                                rewardSelect--;
                                                break;
                                            }
                                            rewardSelect = 1;
                                            break;
                                        case 221:
                                            // UP first moves bossSpeed within 0 to 5 and only then
                                            // lowers bossAtk, with bossDef following both. For
                                            // example (speed 5, atk 3, def 8) becomes (4, 3, 7),
                                            // and (0, 3, 3) becomes (0, 2, 2). From (0, 0, 0) it
                                            // wraps to (5, 19, 24), the last entry.
                                            if (bossSpeed > 0)
                                            {
                                                bossSpeed--;
                                                bossDef--;
                                            }
                                            else if (bossSpeed == 0 && bossAtk > 0)
                                            {
                                                bossAtk--;
                                                bossDef--;
                                            }
                                            else if (bossAtk == 0)
                                            {
                                                bossSpeed = 5;
                                                bossDef = 24;
                                                bossAtk = 19;
                                            }
                                            // bossDef + 14 is between 14 and 38 on every path
                                            // above, so the description always follows the new
                                            // selection.
                                            bulletPool.setText(achievementDescs[bossDef + 14]);
                                            break;
                                        case 222:
                                            // Same scrolling pattern as case 221: gridSize moves
                                            // within 0 to 5 first, then colCount scrolls, and
                                            // itemCursorA stays their sum. From all zeros UP wraps
                                            // to (5, 34, 39), so itemNames index 39 is the last
                                            // entry.
                                            if (gridSize > 0)
                                            {
                                                gridSize--;
                                                itemCursorA--;
                                            }
                                            else if (gridSize == 0 && itemCursorA > 0)
                                            {
                                                itemCursorA--;
                                                colCount--;
                                            }
                                            else if (colCount == 0)
                                            {
                                                gridSize = 5;
                                                itemCursorA = 39;
                                                colCount = 34;
                                            }
                                            bulletPool.setText(itemNames[itemCursorA]);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 24:
                                    switch (menuPage)
                                    {
                                        case 240:
                                            // Five entries with wrap: UP from 0 goes to 4.
                                            if (gfxWidth > 0)
                                            {
                                                gfxWidth--;
                                                break;
                                            }
                                            gfxWidth = 4;
                                            break;
                                        case 242:
                                            // Three entries (0 to 2) with wrap.
                                            if (cursorQ > 0)
                                            {
                                                cursorQ--;
                                                break;
                                            }
                                            cursorQ = 2;
                                            break;
                                        case 243:
                                            // Five entries with wrap. After moving, each value of
                                            // cursorP sets a fixed actors[2] action and
                                            // description: 0 gives action 3 and text 9, 1 gives 0
                                            // and 10, 2 gives 4 and 11, 3 gives 1 and 12, 4 gives
                                            // 2 and 13. The DOWN case and the FIRE entry into page
                                            // 243 use the same table.
                                            if (cursorP > 0)
                                            {
                                                cursorP--;
                                            }
                                            else
                                            {
                                                cursorP = 4;
                                            }
                                            switch (cursorP)
                                            {
                                                case 0:
                                                    actors[2].setAction(3);
                                                    bulletPool.setText(achievementDescs[9]);
                                                    break;
                                                case 1:
                                                    actors[2].setAction(0);
                                                    bulletPool.setText(achievementDescs[10]);
                                                    break;
                                                case 2:
                                                    actors[2].setAction(4);
                                                    bulletPool.setText(achievementDescs[11]);
                                                    break;
                                                case 3:
                                                    actors[2].setAction(1);
                                                    bulletPool.setText(achievementDescs[12]);
                                                    break;
                                                case 4:
                                                    actors[2].setAction(2);
                                                    bulletPool.setText(achievementDescs[13]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case 244:
                                            // Three entries with wrap. Values 0 to 2 map to
                                            // achievementDescs 6 to 8.
                                            if (cursorR > 0)
                                            {
                                                cursorR--;
                                            }
                                            else
                                            {
                                                cursorR = 2;
                                            }
                                            switch (cursorR)
                                            {
                                                case 0:
                                                    bulletPool.setText(achievementDescs[6]);
                                                    break;
                                                case 1:
                                                    bulletPool.setText(achievementDescs[7]);
                                                    break;
                                                case 2:
                                                    bulletPool.setText(achievementDescs[8]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // The level cursor moves only once the 500-coin unlock has
                                    // been paid. Before that UP does nothing here.
                                    if (bigPurchase)
                                    {
                                        if (btnWidth > 0)
                                        {
                                            btnWidth--;
                                        }
                                        else
                                        {
                                            btnWidth = 4;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // State 4 falls out of this switch into the mode handling below. Every
                        // other state except 2 leaves the whole dispatch through the label.
                        case 4:
                            break;
                        default:
                            break actionSwitch;
                    }
                    // Pause menu cursor over five entries with wrap. This runs for state 2 as well
                    // as state 4, as long as mode is 6.
                    if (mode == 6)
                    {
                        if (btnWidth > 0)
                        {
                            btnWidth--;
                        }
                        else
                        {
                            btnWidth = 4;
                        }
                    }
                    switch (mode)
                    {
                        case 62:
                            // Scrolling shop list. cellSelect moves within 0 to 6 first, then
                            // cellScroll, and gfxX is always their sum. For example (select 0,
                            // scroll 3, gfxX 3) becomes (0, 2, 2). At gfxX 1 it wraps to (6, 9,
                            // 15), the last shop entry.
                            if (cellSelect > 0)
                            {
                                cellSelect--;
                                gfxX--;
                            }
                            else if (gfxX != 1)
                            {
                                cellScroll--;
                                gfxX--;
                            }
                            else if (gfxX == 1)
                            {
                                cellSelect = 6;
                                gfxX = 15;
                                cellScroll = 9;
                            }
                            isBgmPlaying = false;
                            // skillDescriptions is indexed by shop entry number, so index 1 to 15
                            // describes the highlighted item.
                            effectPool.setText(skillDescriptions[gfxX]);
                            isBgmPlaying = true;
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.LEFT:
                    MainCanvas.leftPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuDelay)
                            {
                                // Nine entries with wrap: 0 goes to 8, and the wrap sets hintIcon
                                // to 9. Passing through entry 1 sets hintIcon to 3. Other moves
                                // leave hintIcon unchanged.
                                case 20:
                                    if (hintCursor > 0)
                                    {
                                        hintCursor--;
                                        if (hintCursor == 1)
                                        {
                                            hintIcon = 3;
                                        }
                                    }
                                    else
                                    {
                                        hintCursor = 8;
                                        if (hintCursor == 1)
                                        {
                                            hintIcon = 3;
                                        }
                                        else if (hintCursor == 8)
                                        {
                                            hintIcon = 9;
                                        }
                                        else if (hintCursor == 2)
                                        {
                                            hintIcon = 9;
                                        }
                                    }
                                    // Restamped on every move, wrap included.
                                    blinkTime = System.currentTimeMillis();
                                    break;
                                case 23:
                                    // Only a switch between 150 and 151 happens here: LEFT picks
                                    // 151 and RIGHT picks 150. FIRE or the left soft key then acts
                                    // on whichever is showing.
                                    if (actors[0].actionId == 150)
                                    {
                                        actors[0].setAction(151);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            // Same two-way choice in the in-round sound toggle, using actions 20
                            // and 21 on actors[10]. LEFT picks 21 and RIGHT picks 20.
                            if (mode == 61 && actors[10].actionId == 20)
                            {
                                actors[10].setAction(21);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.RIGHT:
                    MainCanvas.rightPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuDelay)
                            {
                                case 20:
                                    // Moving right sets hintIcon to 3 on entry 1 and to 9 on
                                    // entries 2 and 6. Wrapping from 8 to 0 leaves hintIcon
                                    // unchanged.
                                    if (hintCursor < 8)
                                    {
                                        hintCursor++;
                                        if (hintCursor == 1)
                                        {
                                            hintIcon = 3;
                                        }
                                        else if (hintCursor == 6)
                                        {
                                            hintIcon = 9;
                                        }
                                        else if (hintCursor == 2)
                                        {
                                            hintIcon = 9;
                                        }
                                    }
                                    else
                                    {
                                        hintCursor = 0;
                                    }
                                    blinkTime = System.currentTimeMillis();
                                    break;
                                case 23:
                                    if (actors[0].actionId == 151)
                                    {
                                        actors[0].setAction(150);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            if (mode == 61 && actors[10].actionId == 21)
                            {
                                actors[10].setAction(20);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.DOWN:
                    MainCanvas.downPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuDelay)
                            {
                                case 22:
                                    switch (screenSub)
                                    {
                                        case 220:
                                            // Mirror of UP: 0 goes to 1, and 1 wraps to 0.
                                            if (rewardSelect < 1)
                                            {
                                                rewardSelect++;
                                                break;
                                            }
                                            rewardSelect = 0;
                                            break;
                                        case 221:
                                            // DOWN mirrors UP. bossSpeed rises to 5 first, then
                                            // bossAtk rises while bossDef < 24. Once at (5, 19,
                                            // 24) it wraps to all zeros. For example (5, 3, 8)
                                            // becomes (5, 4, 9).
                                            if (bossSpeed < 5)
                                            {
                                                bossSpeed++;
                                                bossDef++;
                                            }
                                            else if (bossSpeed == 5 && bossDef < 24)
                                            {
                                                bossAtk++;
                                                bossDef++;
                                            }
                                            else if (bossAtk == 19)
                                            {
                                                bossSpeed = 0;
                                                bossDef = 0;
                                                bossAtk = 0;
                                            }
                                            bulletPool.setText(achievementDescs[bossDef + 14]);
                                            break;
                                        case 222:
                                            // gridSize rises to 5 first, then colCount while
                                            // itemCursorA < 39, and at (5, 34, 39) everything
                                            // wraps to 0.
                                            if (gridSize < 5)
                                            {
                                                gridSize++;
                                                itemCursorA++;
                                            }
                                            else if (gridSize == 5 && itemCursorA < 39)
                                            {
                                                itemCursorA++;
                                                colCount++;
                                            }
                                            else if (colCount == 34)
                                            {
                                                gridSize = 0;
                                                itemCursorA = 0;
                                                colCount = 0;
                                            }
                                            bulletPool.setText(itemNames[itemCursorA]);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 24:
                                    switch (menuPage)
                                    {
                                        case 240:
                                            if (gfxWidth < 4)
                                            {
                                                gfxWidth++;
                                                break;
                                            }
                                            gfxWidth = 0;
                                            break;
                                        case 242:
                                            if (cursorQ < 2)
                                            {
                                                cursorQ++;
                                                break;
                                            }
                                            cursorQ = 0;
                                            break;
                                        case 243:
                                            if (cursorP < 4)
                                            {
                                                cursorP++;
                                            }
                                            else
                                            {
                                                cursorP = 0;
                                            }
                                            switch (cursorP)
                                            {
                                                case 0:
                                                    actors[2].setAction(3);
                                                    bulletPool.setText(achievementDescs[9]);
                                                    break;
                                                case 1:
                                                    actors[2].setAction(0);
                                                    bulletPool.setText(achievementDescs[10]);
                                                    break;
                                                case 2:
                                                    actors[2].setAction(4);
                                                    bulletPool.setText(achievementDescs[11]);
                                                    break;
                                                case 3:
                                                    actors[2].setAction(1);
                                                    bulletPool.setText(achievementDescs[12]);
                                                    break;
                                                case 4:
                                                    actors[2].setAction(2);
                                                    bulletPool.setText(achievementDescs[13]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case 244:
                                            if (cursorR < 2)
                                            {
                                                cursorR++;
                                            }
                                            else
                                            {
                                                cursorR = 0;
                                            }
                                            switch (cursorR)
                                            {
                                                case 0:
                                                    bulletPool.setText(achievementDescs[6]);
                                                    break;
                                                case 1:
                                                    bulletPool.setText(achievementDescs[7]);
                                                    break;
                                                case 2:
                                                    bulletPool.setText(achievementDescs[8]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // Level cursor after the unlock: 4 wraps to 0, giving levels 1
                                    // to 5 once FIRE adds 1.
                                    if (bigPurchase)
                                    {
                                        if (btnWidth < 4)
                                        {
                                            btnWidth++;
                                        }
                                        else
                                        {
                                            btnWidth = 0;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            // Unlike UP, DOWN handles the pause menu and the shop list only inside
                            // state 4.
                            if (mode == 6)
                            {
                                if (btnWidth < 4)
                                {
                                    btnWidth++;
                                }
                                else
                                {
                                    btnWidth = 0;
                                }
                            }
                            switch (mode)
                            {
                                case 62:
                                    // DOWN moves cellSelect up to 6 first, then scrolls until gfxX
                                    // reaches 15, and then wraps to (select 0, scroll 1, gfxX 1).
                                    // For example (6, 3, 9) becomes (6, 4, 10).
                                    if (cellSelect < 6)
                                    {
                                        cellSelect++;
                                        gfxX++;
                                    }
                                    else if (gfxX != 15)
                                    {
                                        cellScroll++;
                                        gfxX++;
                                    }
                                    else if (gfxX == 15)
                                    {
                                        cellSelect = 0;
                                        gfxX = 1;
                                        cellScroll = 1;
                                    }
                                    isBgmPlaying = false;
                                    effectPool.setText(skillDescriptions[gfxX]);
                                    isBgmPlaying = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.FIRE:
                    switch (state)
                    {
                        // FIRE here starts from level 0, while the right soft key in the same
                        // state starts from level 1. Both reset frameCount and coinCount.
                        case -2:
                            frameCount = 0;
                            level = 0;
                            coinCount = 1;
                            break;
                        case 2:
                            switch (menuDelay)
                            {
                                case 20:
                                    // Each value of hintCursor opens a screen. 0 returns to state
                                    // -2, 1 loads the "No.1" record, 2 to 6 open menuDelay 26, 22,
                                    // 23, 24 and 27, and 7 and 8 both go to the 9992 quit
                                    // confirmation.
                                    switch (hintCursor)
                                    {
                                        case 0:
                                            state = -2;
                                            break;
                                        case 1:
                                        {
                                            // The frame fields are set before
                                            // RecordStorage.loadRecord is handed this screen, so
                                            // they are already in place when the load runs.
                                            frameCount = 0;
                                            frameTick = 1;
                                            RecordStorage.loadRecord("No.1", 1, this);
                                            break;
                                        }
                                        case 2:
                                            // Opening the level select resets its cursor and shows
                                            // menuLabels[0]. bigPurchase keeps its value, so a
                                            // paid unlock is not asked for again.
                                            frameCount = 1;
                                            menuDelay = 26;
                                            bulletPool.setText(menuLabels[0]);
                                            menuRow = 0;
                                            pageRow = 0;
                                            btnWidth = 0;
                                            break;
                                        case 3:
                                            menuDelay = 22;
                                            screenSub = 220;
                                            break;
                                        case 4:
                                            // The sound screen opens with the current setting
                                            // highlighted: 150 when autoFire is on, 151 when it is
                                            // off.
                                            btnHeight = 22;
                                            btnX = 30;
                                            menuDelay = 23;
                                            if (autoFire)
                                            {
                                                actors[0].setAction(150);
                                                break;
                                            }
                                            actors[0].setAction(151);
                                            break;
                                        case 5:
                                            menuDelay = 24;
                                            menuPage = 240;
                                            gfxWidth = 0;
                                            break;
                                        case 6:
                                            menuDelay = 27;
                                            break;
                                        case 7:
                                            // Entry 7 sets isLoaded so a single confirm quits.
                                            // Entry 8 shows a fixed string and leaves isLoaded
                                            // unchanged, so with it false two confirms are needed
                                            // (9992 then 9993).
                                            menuDelay = 9992;
                                            isLoaded = true;
                                            break;
                                        case 8:
                                            effectPool.setText("99\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f");
                                            menuDelay = 9992;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 22:
                                    switch (screenSub)
                                    {
                                        case 220:
                                            // Option 0 opens the 221 list at its first entry with
                                            // description 14. Option 1 opens the 222 list with
                                            // description 1, and that list's cursor fields are
                                            // left as they were.
                                            if (rewardSelect == 0)
                                            {
                                                bulletPool.setText(achievementDescs[14]);
                                                bossDef = 0;
                                                bossAtk = 0;
                                                bossSpeed = 0;
                                                screenSub = 221;
                                                break;
                                            }
                                            bulletPool.setText(achievementDescs[1]);
                                            screenSub = 222;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 23:
                                    // Confirming with 150 highlighted turns sound on only if it is
                                    // off. Confirming with 151 stops it only if it is on. Either
                                    // way the screen returns to menuDelay 20 and actors[0] goes to
                                    // action 5.
                                    if (actors[0].actionId == 150)
                                    {
                                        menuDelay = 20;
                                        btnHeight = 22;
                                        btnX = 30;
                                        actors[0].setAction(5);
                                        if (!autoFire)
                                        {
                                            // Chooses the track. Since state is 2 on this path,
                                            // the result is track 3 for the deaths and level pairs
                                            // below and track 1 otherwise.
                                            if (deaths == 1 && level != 4)
                                            {
                                                playSound(0, 3, -1, true);
                                            }
                                            else if (level == 4 && deaths == 2)
                                            {
                                                playSound(0, 3, -1, true);
                                            }
                                            else if (state == 2)
                                            {
                                                playSound(0, 1, -1, true);
                                            }
                                            else
                                            {
                                                playSound(0, 2, -1, true);
                                            }
                                            autoFire = true;
                                        }
                                        break;
                                    }
                                    menuDelay = 20;
                                    btnHeight = 22;
                                    btnX = 30;
                                    actors[0].setAction(5);
                                    if (autoFire)
                                    {
                                        stopAllSounds();
                                        autoFire = false;
                                    }
                                    break;
                                case 24:
                                    switch (menuPage)
                                    {
                                        case 240:
                                            // Each list entry opens its page and primes it: 0
                                            // shows text 0, 1 resets cursorQ, 2 resets cursorP
                                            // with its first description and actor action, 3
                                            // resets cursorR, and 4 shows text 40.
                                            switch (gfxWidth)
                                            {
                                                case 0:
                                                    bulletPool.setText(achievementDescs[0]);
                                                    menuPage = 241;
                                                    break;
                                                case 1:
                                                    menuPage = 242;
                                                    cursorQ = 0;
                                                    break;
                                                case 2:
                                                    cursorP = 0;
                                                    bulletPool.setText(achievementDescs[9]);
                                                    actors[2].setAction(3);
                                                    menuPage = 243;
                                                    break;
                                                case 3:
                                                    cursorR = 0;
                                                    bulletPool.setText(achievementDescs[6]);
                                                    menuPage = 244;
                                                    break;
                                                case 4:
                                                    bulletPool.setText(achievementDescs[40]);
                                                    menuPage = 245;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // The first confirm pays the 500-coin unlock or raises the
                                    // not-enough-coins hint. Either way deadline is restamped and
                                    // the screen stays. Only a later confirm, with bigPurchase
                                    // true, starts a level, so one press never both pays and
                                    // starts.
                                    if (!bigPurchase)
                                    {
                                        if (coins >= 500)
                                        {
                                            coins -= 500;
                                            btnWidth = 0;
                                            bigPurchase = true;
                                        }
                                        else
                                        {
                                            hasKey0 = true;
                                        }
                                        deadline = System.currentTimeMillis();
                                        break;
                                    }
                                    if (bigPurchase)
                                    {
                                        active = false;
                                        // The level number is the cursor plus one, so btnWidth 2
                                        // starts level 3.
                                        level = btnWidth + 1;
                                        coinCount = 1;
                                    }
                                    break;
                                case 9992:
                                {
                                    // With isLoaded false this press only advances to 9993. With
                                    // it true the game saves the "zidong" record, runs
                                    // handleMidlet and quits, in that order.
                                    if (!isLoaded)
                                    {
                                        menuDelay = 9993;
                                        break;
                                    }
                                    frameTick = 0;
                                    RecordStorage.saveRecord("zidong", 2, this);
                                    handleMidlet();
                                    quit();
                                    break;
                                }
                                case 9993:
                                {
                                    frameTick = 0;
                                    RecordStorage.saveRecord("zidong", 2, this);
                                    handleMidlet();
                                    quit();
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            switch (level)
                            {
                                case 0:
                                    // Scripted level 0: FIRE completes the step only while
                                    // updating and attackReady are both true and backgroundMode is
                                    // one of 1, 3, 4, 5, 6, 8, 9 or 10.
                                    if (MainCanvas.updating && attackReady)
                                    {
                                        switch (backgroundMode)
                                        {
                                            case 1:
                                                finishedFlag = true;
                                                break;
                                            case 3:
                                                finishedFlag = true;
                                                break;
                                            case 4:
                                                finishedFlag = true;
                                                break;
                                            case 5:
                                                finishedFlag = true;
                                                break;
                                            case 6:
                                                finishedFlag = true;
                                                break;
                                            case 8:
                                                finishedFlag = true;
                                                break;
                                            case 9:
                                                finishedFlag = true;
                                                break;
                                            case 10:
                                                finishedFlag = true;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    // dirty is set before the checks below, so it changes even
                                    // when the player is in action 4 or play is running.
                                    dirty = true;
                                    // The pause-menu actions apply only while play is halted
                                    // (updating false) and the player is not in action 4.
                                    if (level != 0 && playerSprite.actionId != 4 && !MainCanvas.updating)
                                    {
                                        switch (mode)
                                        {
                                            case 6:
                                                // Entry 0 resumes play and resets the cursor. 1
                                                // opens the sound toggle with the current setting
                                                // highlighted, 2 opens the shop at entry 1, 3 shows
                                                // text 0, and 4 shows a fixed string and goes to the
                                                // 9991 confirmation.
                                                switch (btnWidth)
                                                {
                                                    case 0:
                                                        btnHeight = 34;
                                                        btnX = 27;
                                                        mode = 0;
                                                        btnWidth = 0;
                                                        MainCanvas.updating = true;
                                                        break;
                                                    case 1:
                                                        btnHeight = 22;
                                                        btnX = 30;
                                                        mode = 61;
                                                        if (autoFire)
                                                        {
                                                            actors[10].setAction(20);
                                                            break;
                                                        }
                                                        actors[10].setAction(21);
                                                        break;
                                                    case 2:
                                                        btnHeight = 36;
                                                        btnX = 30;
                                                        isBgmPlaying = false;
                                                        effectPool.setText(skillDescriptions[1]);
                                                        isBgmPlaying = true;
                                                        mode = 62;
                                                        break;
                                                    case 3:
                                                        isBgmPlaying = false;
                                                        effectPool.setText(achievementDescs[0]);
                                                        isBgmPlaying = true;
                                                        mode = 63;
                                                        break;
                                                    case 4:
                                                        isBgmPlaying = false;
                                                        effectPool.setText("99\u786e\u8ba4\u8981\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f");
                                                        isBgmPlaying = true;
                                                        mode = 9991;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            case 61:
                                                // Same toggle rule as menuDelay 23, on actors[10].
                                                // State is 4 here, so the track is 3 for the deaths
                                                // and level pairs below and 2 otherwise. Both
                                                // outcomes return to the pause menu.
                                                if (actors[10].actionId == 20)
                                                {
                                                    mode = 6;
                                                    btnHeight = 22;
                                                    btnX = 30;
                                                    actors[10].setAction(5);
                                                    if (!autoFire)
                                                    {
                                                        if (deaths == 1 && level != 4)
                                                        {
                                                            playSound(0, 3, -1, true);
                                                        }
                                                        else if (level == 4 && deaths == 2)
                                                        {
                                                            playSound(0, 3, -1, true);
                                                        }
                                                        else
                                                        {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        autoFire = true;
                                                    }
                                                    break;
                                                }
                                                mode = 6;
                                                btnHeight = 22;
                                                btnX = 30;
                                                actors[10].setAction(5);
                                                if (autoFire)
                                                {
                                                    stopAllSounds();
                                                    autoFire = false;
                                                }
                                                break;
                                            case 62:
                                                // Buys the entry the shop cursor points at. The
                                                // screen stays in mode 62, so several items can be
                                                // bought in a row.
                                                buySelectedItem();
                                                break;
                                            case 9991:
                                            {
                                                // Saves the "zidong" record first and then resets
                                                // attackLevel, bossHp, itemCount, upgradeLevel and
                                                // menuRow and clears inputEnabled. mode and state
                                                // are not changed here.
                                                RecordStorage.saveRecord("zidong", 2, this);
                                                attackLevel = 0;
                                                bossHp = 2;
                                                itemCount = 3;
                                                upgradeLevel = 0;
                                                menuRow = 0;
                                                inputEnabled = false;
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            if (keyCode == Canvas.KEY_NUM1)
            {
                // Key 1 also has the level-raising handling further down, and both run on the same
                // press.
                actionPending = true;
            }

            // 隐藏按键序列，完成后奖励 500 金币
            if (keyCode == Canvas.KEY_NUM2)
            {
                // With indexes 0 and 1 set, the first key 2 sets index 2 and the second adds 500
                // coins and sets index 3. Any other key 2, for example a third one, clears all
                // four flags, so the reward is paid once per run of the sequence.
                if (achievementsDone[0] && achievementsDone[1] && !achievementsDone[3] && !achievementsDone[2])
                {
                    achievementsDone[2] = true;
                }
                else if (achievementsDone[0] && achievementsDone[1] && achievementsDone[2] && !achievementsDone[3])
                {
                    coins += 500;
                    achievementsDone[3] = true;
                }
                else
                {
                    achievementsDone[1] = false;
                    achievementsDone[2] = false;
                    achievementsDone[3] = false;
                    achievementsDone[0] = false;
                }
            }

            if (keyCode == Canvas.KEY_NUM1)
            {
                switch (state)
                {
                    case 2:
                        // Raises level by one up to 5 and sets animator to action level - 1. For
                        // example level 2 becomes 3 and animator gets action 2. At 5 the key does
                        // nothing.
                        if (level < 5)
                        {
                            level++;
                            switch (level)
                            {
                                case 0:
                                case 1:
                                    animator.setAction(0);
                                    break;
                                case 2:
                                    animator.setAction(1);
                                    break;
                                case 3:
                                    animator.setAction(2);
                                    break;
                                case 4:
                                    animator.setAction(3);
                                    break;
                                case 5:
                                    animator.setAction(4);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Left soft mirrors FIRE for the state -2 and state 2 screens, with small differences.
            // The sound screen sets its highlight before changing menuDelay, and confirming it
            // does not set actors[0] to action 5.
            if (keyCode == super.leftSoftKey && !gameOver2)
            {
                switch (state)
                {
                    case -2:
                        frameCount = 0;
                        level = 0;
                        coinCount = 1;
                        break;
                    case 2:
                        switch (menuDelay)
                        {
                            case 20:
                                switch (hintCursor)
                                {
                                    case 0:
                                        state = -2;
                                        break;
                                    case 1:
                                    {
                                        frameCount = 0;
                                        frameTick = 1;
                                        RecordStorage.loadRecord("No.1", 1, this);
                                        break;
                                    }
                                    case 2:
                                        frameCount = 1;
                                        menuDelay = 26;
                                        bulletPool.setText(menuLabels[0]);
                                        menuRow = 0;
                                        pageRow = 0;
                                        btnWidth = 0;
                                        break;
                                    case 3:
                                        menuDelay = 22;
                                        screenSub = 220;
                                        break;
                                    case 4:
                                        btnHeight = 22;
                                        btnX = 30;
                                        if (autoFire)
                                        {
                                            actors[0].setAction(150);
                                        }
                                        else
                                        {
                                            actors[0].setAction(151);
                                        }
                                        menuDelay = 23;
                                        break;
                                    case 5:
                                        menuDelay = 24;
                                        menuPage = 240;
                                        gfxWidth = 0;
                                        break;
                                    case 6:
                                        menuDelay = 27;
                                        break;
                                    case 7:
                                        menuDelay = 9992;
                                        isLoaded = true;
                                        break;
                                    case 8:
                                        effectPool.setText("99\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f");
                                        menuDelay = 9992;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 22:
                                switch (screenSub)
                                {
                                    case 220:
                                        if (rewardSelect == 0)
                                        {
                                            bulletPool.setText(achievementDescs[14]);
                                            bossDef = 0;
                                            bossAtk = 0;
                                            bossSpeed = 0;
                                            screenSub = 221;
                                            break;
                                        }
                                        bulletPool.setText(achievementDescs[1]);
                                        screenSub = 222;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 23:
                                if (actors[0].actionId == 150)
                                {
                                    menuDelay = 20;
                                    btnHeight = 22;
                                    btnX = 30;
                                    // Same track rule as the FIRE path, but actors[0] keeps its
                                    // 150 or 151 action after leaving.
                                    if (!autoFire)
                                    {
                                        if (deaths == 1 && level != 4)
                                        {
                                            playSound(0, 3, -1, true);
                                        }
                                        else if (level == 4 && deaths == 2)
                                        {
                                            playSound(0, 3, -1, true);
                                        }
                                        else if (state == 2)
                                        {
                                            playSound(0, 1, -1, true);
                                        }
                                        else
                                        {
                                            playSound(0, 2, -1, true);
                                        }
                                        autoFire = true;
                                    }
                                    break;
                                }
                                menuDelay = 20;
                                btnHeight = 22;
                                btnX = 30;
                                if (autoFire)
                                {
                                    stopAllSounds();
                                    autoFire = false;
                                }
                                break;
                            case 24:
                                switch (menuPage)
                                {
                                    case 240:
                                        switch (gfxWidth)
                                        {
                                            case 0:
                                                bulletPool.setText(achievementDescs[0]);
                                                menuPage = 241;
                                                break;
                                            case 1:
                                                menuPage = 242;
                                                cursorQ = 0;
                                                break;
                                            case 2:
                                                cursorP = 0;
                                                bulletPool.setText(achievementDescs[9]);
                                                actors[2].setAction(3);
                                                menuPage = 243;
                                                break;
                                            case 3:
                                                cursorR = 0;
                                                bulletPool.setText(achievementDescs[6]);
                                                menuPage = 244;
                                                break;
                                            case 4:
                                                bulletPool.setText(achievementDescs[40]);
                                                menuPage = 245;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 26:
                                if (!bigPurchase)
                                {
                                    if (coins >= 500)
                                    {
                                        coins -= 500;
                                        btnWidth = 0;
                                        bigPurchase = true;
                                    }
                                    else
                                    {
                                        hasKey0 = true;
                                    }
                                    deadline = System.currentTimeMillis();
                                    break;
                                }
                                if (bigPurchase)
                                {
                                    active = false;
                                    level = btnWidth + 1;
                                    coinCount = 1;
                                }
                                break;
                            case 9992:
                            {
                                if (!isLoaded)
                                {
                                    menuDelay = 9993;
                                    break;
                                }
                                frameTick = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                handleMidlet();
                                quit();
                                break;
                            }
                            case 9993:
                            {
                                frameTick = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                handleMidlet();
                                quit();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Only at levels 1 to 5 does the left soft key work the pause menu, as the FIRE
                // handler does.
                if (level != 0)
                {
                    switch (state)
                    {
                        case 4:
                            // While play is running, left soft pauses it: updating is cleared and
                            // the pause menu opens at entry 0. The break skips the menu actions,
                            // so pausing and choosing take separate presses.
                            if (MainCanvas.updating && playerSprite.actionId != 4)
                            {
                                btnWidth = 0;
                                mode = 6;
                                btnHeight = 22;
                                btnX = 30;
                                MainCanvas.updating = false;
                                break;
                            }
                            if (playerSprite.actionId != 4 && !MainCanvas.updating)
                            {
                                switch (mode)
                                {
                                    case 6:
                                        switch (btnWidth)
                                        {
                                            case 0:
                                                btnHeight = 34;
                                                btnX = 27;
                                                mode = 0;
                                                btnWidth = 0;
                                                MainCanvas.updating = true;
                                                break;
                                            case 1:
                                                btnHeight = 22;
                                                btnX = 30;
                                                mode = 61;
                                                // Unlike FIRE, opening the sound toggle this way
                                                // always highlights action 20, whatever autoFire is.
                                                actors[10].setAction(20);
                                                break;
                                            case 2:
                                                btnHeight = 36;
                                                btnX = 30;
                                                isBgmPlaying = false;
                                                effectPool.setText(skillDescriptions[1]);
                                                isBgmPlaying = true;
                                                mode = 62;
                                                break;
                                            case 3:
                                                isBgmPlaying = false;
                                                effectPool.setText(achievementDescs[0]);
                                                isBgmPlaying = true;
                                                mode = 63;
                                                break;
                                            case 4:
                                                isBgmPlaying = false;
                                                effectPool.setText("99\u786e\u8ba4\u8981\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f");
                                                isBgmPlaying = true;
                                                mode = 9991;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 61:
                                        if (actors[10].actionId == 20)
                                        {
                                            mode = 6;
                                            btnHeight = 22;
                                            btnX = 30;
                                            actors[10].setAction(5);
                                            if (!autoFire)
                                            {
                                                // Here the chain includes a state == 2 test, but
                                                // state is 4 on this path, so the track is 3 or 2 as
                                                // in the FIRE handler.
                                                if (deaths == 1 && level != 4)
                                                {
                                                    playSound(0, 3, -1, true);
                                                }
                                                else if (level == 4 && deaths == 2)
                                                {
                                                    playSound(0, 3, -1, true);
                                                }
                                                else if (state == 2)
                                                {
                                                    playSound(0, 1, -1, true);
                                                }
                                                else
                                                {
                                                    playSound(0, 2, -1, true);
                                                }
                                                autoFire = true;
                                            }
                                            break;
                                        }
                                        mode = 6;
                                        btnHeight = 22;
                                        btnX = 30;
                                        actors[10].setAction(5);
                                        if (autoFire)
                                        {
                                            stopAllSounds();
                                            autoFire = false;
                                        }
                                        break;
                                    case 62:
                                        buySelectedItem();
                                        break;
                                    case 9991:
                                    {
                                        RecordStorage.saveRecord("zidong", 2, this);
                                        attackLevel = 0;
                                        bossHp = 2;
                                        itemCount = 3;
                                        upgradeLevel = 0;
                                        menuRow = 0;
                                        inputEnabled = false;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (keyCode == super.rightSoftKey)
            {
                switch (state)
                {
                    // From state -2 the right soft key starts at level 1, where FIRE and left soft
                    // start at level 0.
                    case -2:
                        frameCount = 0;
                        level = 1;
                        coinCount = 1;
                        break;
                    case 2:
                        switch (menuDelay)
                        {
                            // Right soft backs out one level: sub-lists return to their parent,
                            // and most screens return to menuDelay 20. Backing out of list 222
                            // also resets its cursor fields, while list 221 keeps them.
                            case 21:
                                menuDelay = 20;
                                break;
                            case 22:
                                switch (screenSub)
                                {
                                    case 220:
                                        menuDelay = 20;
                                        rewardSelect = 0;
                                        break;
                                    case 221:
                                        screenSub = 220;
                                        break;
                                    case 222:
                                        itemCursorA = 0;
                                        colCount = 0;
                                        gridSize = 0;
                                        screenSub = 220;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 23:
                                // Leaving the sound screen also resets the shop cursor fields to
                                // entry 1.
                                gfxX = 1;
                                cellSelect = 0;
                                cellScroll = 1;
                                menuDelay = 20;
                                break;
                            case 24:
                                switch (menuPage)
                                {
                                    case 240:
                                        menuDelay = 20;
                                        gfxWidth = 0;
                                        break;
                                    case 241:
                                        menuPage = 240;
                                        break;
                                    case 242:
                                        menuPage = 240;
                                        break;
                                    case 243:
                                        menuPage = 240;
                                        break;
                                    case 244:
                                        menuPage = 240;
                                        break;
                                    case 245:
                                        menuPage = 240;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 26:
                                menuDelay = 20;
                                break;
                            case 27:
                                menuDelay = 20;
                                break;
                            case 28:
                                menuDelay = 20;
                                break;
                            case 9992:
                                // Cancelling the quit confirmation clears isLoaded, so a later
                                // entry 8 needs two confirms again.
                                menuDelay = 20;
                                isLoaded = false;
                                break;
                            case 9993:
                            {
                                // Quits after saving but, unlike the confirm path, without calling
                                // handleMidlet.
                                frameTick = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                quit();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    case 9:
                        // This runs before the second switch below, so a press that turns state 9
                        // into 2 is then matched against 2, which has no case there.
                        state = 2;
                        break;
                    default:
                        break;
                }
                switch (state)
                {
                    case 1:
                        // From state 1 right soft goes to state 13 with autoFire cleared and no
                        // sound. The left soft key does the same with autoFire set and a playSound
                        // call.
                        autoFire = false;
                        state = 13;
                        engine.setAction(6);
                        break;
                    case 4:
                        // The right soft key toggles overlays only after the new-round block has
                        // set cooldownB to 10000 and only at levels 1 to 5.
                        if (cooldownB == 10000 && level != 0)
                        {
                            switch (state)
                            {
                                case 4:
                                    switch (mode)
                                    {
                                        case 0:
                                            // During play this opens the shop directly at entry 1
                                            // and halts play and attacks. btnWidth is 0 at this
                                            // point, which decides where the next right soft press
                                            // leads.
                                            gfxX = 1;
                                            cellSelect = 0;
                                            cellScroll = 1;
                                            btnHeight = 36;
                                            btnX = 30;
                                            isBgmPlaying = false;
                                            effectPool.setText(skillDescriptions[1]);
                                            isBgmPlaying = true;
                                            mode = 62;
                                            MainCanvas.updating = false;
                                            attackReady = false;
                                            break;
                                        case 6:
                                            // From the pause menu the right soft key resumes play
                                            // at once.
                                            btnHeight = 34;
                                            btnX = 27;
                                            mode = 0;
                                            btnWidth = 0;
                                            MainCanvas.updating = true;
                                            attackReady = true;
                                            break;
                                        case 61:
                                        case 62:
                                        case 63:
                                        case 9991:
                                            // btnWidth tells where an overlay was opened from. A
                                            // shop opened by the right soft key from play has
                                            // btnWidth 0 and returns straight to play. Overlays
                                            // opened from the pause menu have btnWidth 1 to 4 and
                                            // return to the pause menu.
                                            if (btnWidth == 0)
                                            {
                                                mode = 0;
                                                MainCanvas.updating = true;
                                                attackReady = true;
                                                gfxX = 1;
                                                cellSelect = 0;
                                                cellScroll = 1;
                                                break;
                                            }
                                            btnHeight = 22;
                                            btnX = 30;
                                            actors[10].setAction(5);
                                            mode = 6;
                                            gfxX = 1;
                                            cellSelect = 0;
                                            cellScroll = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 7:
                        state = 4;
                        break;
                    default:
                        break;
                }
            }

            // 按错键时提示
            if (keyCode != Canvas.KEY_STAR)
            {
                // Any key except * while backgroundMode is 5 raises the star hint and restamps
                // deadline, FIRE and the soft keys included.
                switch (backgroundMode)
                {
                    case 5:
                        starKeyHint = true;
                        deadline = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }
            if (keyCode != Canvas.KEY_NUM0)
            {
                // Any key except 0 while backgroundMode is 9 raises the zero hint.
                switch (backgroundMode)
                {
                    case 9:
                        zeroKeyHint = true;
                        deadline = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }
            if (keyCode != Canvas.KEY_POUND)
            {
                // Any key except # while backgroundMode is 6 raises the pound hint.
                switch (backgroundMode)
                {
                    case 6:
                        poundKeyHint = true;
                        deadline = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_STAR)
            {
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (backgroundMode)
                                {
                                    case 5:
                                        // At level 0 the star cast is free. It starts the effect
                                        // at the horizontal centre of the screen and sets
                                        // backgroundMode to -1 so the step is treated as done.
                                        if (!starSkillActive && attackReady && MainCanvas.updating)
                                        {
                                            starSkillPhase = 5;
                                            actors[0].posX2 = MainCanvas.screenWidth / 2;
                                            actors[0].posY2 = MainCanvas.screenHeight2;
                                            actors[0].setAction(0);
                                            backgroundMode = -1;
                                            starSkillActive = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid star cast: needs attackReady, running play, no action 4,
                                // enough coinBalance and no skillLocked. The bonus flag is checked
                                // before coinBalance is charged.
                                if (!starSkillActive && attackReady && playerSprite.actionId != 4 && MainCanvas.updating
                                    && coinBalance >= starSkillCost && !skillLocked)
                                {
                                    if (cellStates[12][0] == 1)
                                    {
                                        starBonusActive = true;
                                        starBonusStart = System.currentTimeMillis();
                                    }
                                    coinBalance -= starSkillCost;
                                    starSkillPhase = 5;
                                    // At levels 1 to 5 the effect starts at the player's x instead
                                    // of the screen centre, at the same y, screenHeight2.
                                    actors[0].posX2 = playerSprite.posX2;
                                    actors[0].posY2 = MainCanvas.screenHeight2;
                                    actors[0].setAction(0);
                                    starSkillActive = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_NUM0)
            {
                // Key 0 advances the hidden sequence only when index 0 is set and indexes 2 and 3
                // are not. Otherwise it clears all four, so pressing 0 after the first key 2
                // restarts the sequence.
                if (achievementsDone[0] && !achievementsDone[2] && !achievementsDone[3])
                {
                    achievementsDone[1] = true;
                }
                else
                {
                    achievementsDone[1] = false;
                    achievementsDone[2] = false;
                    achievementsDone[3] = false;
                    achievementsDone[0] = false;
                }
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (backgroundMode)
                                {
                                    case 9:
                                        // Scripted cast: free, only in backgroundMode 9 while
                                        // running and with no drop phase active. Drops start from
                                        // fixed dropStartPositions, each with size 20, 21 pixels
                                        // above screenHeight2.
                                        if (!zeroSkillActive && MainCanvas.updating && zeroSkillPhase == 0)
                                        {
                                            backgroundMode = -1;
                                            zeroSkillPhase = 1;
                                            zeroSkillTick = 0;
                                            zeroSkillStart = System.currentTimeMillis();
                                            for (int i = 0; i < dropPositions.length; i++)
                                            {
                                                dropSizes[i] = 20;
                                                dropPositions[i][0] = dropStartPositions[i][0];
                                                dropPositions[i][1] = MainCanvas.screenHeight2 - 21;
                                                // Every drop aims at the player's current position
                                                // raised by attackY.
                                                dropTargets[i][0] = playerSprite.position[0];
                                                dropTargets[i][1] = playerSprite.position[1] - attackY;
                                                dropStates[i] = 0;
                                            }
                                            zeroSkillActive = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid cast: needs every listed condition, including
                                // zeroSkillPhase back at 0, so a new cast cannot start until the
                                // previous drops finish.
                                if (!zeroSkillActive && attackReady && MainCanvas.updating && !zeroSkillBlocked
                                    && playerSprite.actionId != 4 && zeroSkillPhase == 0
                                    && coinBalance >= zeroSkillCost && !skillLocked)
                                {
                                    if (cellStates[10][0] == 1)
                                    {
                                        zeroBonusActive = true;
                                        zeroBonusStart = System.currentTimeMillis();
                                    }
                                    coinBalance -= zeroSkillCost;
                                    zeroSkillPhase = 1;
                                    zeroSkillTick = 0;
                                    zeroSkillStart = System.currentTimeMillis();
                                    for (int i = 0; i < dropPositions.length; i++)
                                    {
                                        // The unsigned shift makes the random value non-negative,
                                        // so x lands in start to start + width - 1. For a range
                                        // {30, 40} that is 30 to 69, and nextInt() = -6 gives
                                        // 2147483645 % 40 = 5, so x = 35. A width of 0 would throw
                                        // ArithmeticException.
                                        dropPositions[i][0] = (MainCanvas.random.nextInt() >>> 1) % dropSpawnRanges[i][1] + dropSpawnRanges[i][0];
                                        dropPositions[i][1] = MainCanvas.screenHeight2 - 21;
                                        // A player at posX2 26 or less has the target moved 15 to
                                        // the right. Every other position aims at position[0]
                                        // unchanged. For example posX2 20 with position[0] 10 aims
                                        // at 25.
                                        if (playerSprite.posX2 <= 26)
                                        {
                                            dropTargets[i][0] = playerSprite.position[0] + 15;
                                        }
                                        else if (playerSprite.posX2 == 223)
                                        {
                                            dropTargets[i][0] = playerSprite.position[0];
                                        }
                                        else
                                        {
                                            dropTargets[i][0] = playerSprite.position[0];
                                        }
                                        dropTargets[i][1] = playerSprite.position[1] - attackY;
                                        dropStates[i] = 0;
                                    }
                                    zeroSkillActive = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_POUND)
            {
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (backgroundMode)
                                {
                                    case 6:
                                        // Scripted pound cast: free in backgroundMode 6, and it
                                        // moves backgroundMode to 7 instead of -1.
                                        if (!poundSkillActive && MainCanvas.updating)
                                        {
                                            poundSkillPhase = 2;
                                            backgroundMode = 7;
                                            poundSkillActive = true;
                                            actors[2].setAction(2);
                                            attackReady = false;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid pound cast: unlike the other two it does not require
                                // attackReady, and it clears attackReady once cast.
                                if (!poundSkillActive && playerSprite.actionId != 4 && MainCanvas.updating
                                    && coinBalance >= poundSkillCost && !skillLocked)
                                {
                                    if (cellStates[11][0] == 1)
                                    {
                                        poundBonusActive = true;
                                    }
                                    coinBalance -= poundSkillCost;
                                    poundSkillActive = true;
                                    poundSkillPhase = 2;
                                    actors[2].setAction(2);
                                    if (!skillLocked)
                                    {
                                        attackReady = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        else
        {
            // Before a round starts only pause navigation and FIRE steps are handled. The soft
            // keys are handled after this branch.
            switch (this.getGameAction(keyCode))
            {
                case Canvas.UP:
                    switch (state)
                    {
                        case 4:
                            if (mode == 6)
                            {
                                if (btnWidth > 0)
                                {
                                    btnWidth--;
                                }
                                else
                                {
                                    btnWidth = 4;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.DOWN:
                    switch (state)
                    {
                        case 4:
                            if (mode == 6)
                            {
                                if (btnWidth < 4)
                                {
                                    btnWidth++;
                                }
                                else
                                {
                                    btnWidth = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.FIRE:
                    // FIRE completes a step for backgroundMode 11 to 22, only with attacks ready,
                    // play running and gameOver2 clear.
                    if (attackReady && MainCanvas.updating && !gameOver2)
                    {
                        switch (backgroundMode)
                        {
                            case 11:
                                finishedFlag = true;
                                break;
                            case 12:
                                finishedFlag = true;
                                break;
                            case 13:
                                finishedFlag = true;
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 20:
                            case 21:
                                finishedFlag = true;
                                break;
                            case 18:
                                finishedFlag = true;
                                break;
                            case 19:
                                finishedFlag = true;
                                break;
                            case 22:
                                finishedFlag = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // This runs whether or not a round has started, so in state 1 with gameStarted true it
        // follows the handling above on the same press.
        if (keyCode == super.leftSoftKey && !gameOver2)
        {
            switch (state)
            {
                case 1:
                    // From state 1 the left soft key moves to state 13 with autoFire set and
                    // starts track 4.
                    autoFire = true;
                    state = 13;
                    engine.setAction(6);
                    playSound(0, 4, 1, true);
                    break;
                case 4:
                    // While the player is in action 4, play is halted, the player is below
                    // screenHeight2 once attackY is taken off, and cooldownA is 3000, the left
                    // soft key costs 30 coins and sets gameOver4. With fewer coins it raises the
                    // hint instead. deadline is restamped either way.
                    if (playerSprite.actionId == 4 && !MainCanvas.updating
                        && playerSprite.posY2 - attackY > MainCanvas.screenHeight2 && cooldownA == 3000)
                    {
                        if (coins >= 30)
                        {
                            coins -= 30;
                            gameOver4 = true;
                        }
                        else
                        {
                            hasKey0 = true;
                        }
                        deadline = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }

        // 开始新一局
        if (keyCode == super.rightSoftKey && !gameOver2 && cooldownB != 10000)
        {
            // cooldownB is set to 10000 below, so once a round has started further right soft
            // presses skip this block.
            gameStarted = true;
            MainCanvas.updating = true;
            // The unsigned shift keeps the value non-negative, so randomIndex is 0 to 9. For
            // example nextInt() = -6 gives 2147483645 % 10 = 5.
            randomIndex = (MainCanvas.random.nextInt() >>> 1) % 10;
            enemyPool.setText(tipTexts[randomIndex]);
            curLives = 50;
            coinBalance = 50;
            cooldownB = 10000;
            cooldownA = 3000;
            btnWidth = 0;
            mode = 0;
            level = 0;
            upgradeLevel = 0;
            // Every round-start field is reset before enterStage runs, so it sees 50 lives, 50
            // coinBalance and level 0.
            enterStage(2, true, 3);
        }

        if (state == 8)
        {
            // Any key pressed in state 8 restores state from bossX. If sound is on, it restarts
            // the track chosen by the usual deaths and level rule, using the restored state.
            state = bossX;
            if (autoFire)
            {
                if (deaths == 1 && level != 4)
                {
                    playSound(0, 3, -1, true);
                    return;
                }
                if (level == 4 && deaths == 2)
                {
                    playSound(0, 3, -1, true);
                    return;
                }
                if (state == 2)
                {
                    playSound(0, 1, -1, true);
                    return;
                }
                playSound(0, 2, -1, true);
            }
        }
    }

    // 购买当前选中的道具
    private void buySelectedItem()
    {
        // Each shop entry k is bought only while cellStates[k][0] is 0. Enough coins deducts
        // ITEM_COST[k - 1], adds it to combo2, applies the entry's effect and marks it 1. Too few
        // coins raises hasKey0 instead. Both outcomes restamp deadline.
        switch (gfxX)
        {
            case 0:
                // Entry 0 has no cost and just marks itself bought. The shop cursor never selects
                // it, because gfxX stays between 1 and 15.
                if (cellStates[0][0] == 0)
                {
                    deadline = System.currentTimeMillis();
                    cellStates[0][0] = 1;
                }
                break;
            case 1:
                if (cellStates[1][0] == 0)
                {
                    if (coins >= ITEM_COST[0])
                    {
                        coins -= ITEM_COST[0];
                        combo2 += ITEM_COST[0];
                        // Doubles hudX and copies it to curLives, so hudX 50 gives curLives 100. A
                        // second doubling needs the reset entry first.
                        hudX *= 2;
                        curLives = hudX;
                        deadline = System.currentTimeMillis();
                        cellStates[1][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 2:
                if (cellStates[2][0] == 0)
                {
                    if (coins >= ITEM_COST[1])
                    {
                        coins -= ITEM_COST[1];
                        combo2 += ITEM_COST[1];
                        isSettingsOpen = true;
                        deadline = System.currentTimeMillis();
                        cellStates[2][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 3:
                if (cellStates[3][0] == 0)
                {
                    if (coins >= ITEM_COST[2])
                    {
                        coins -= ITEM_COST[2];
                        combo2 += ITEM_COST[2];
                        fireRequested = true;
                        deadline = System.currentTimeMillis();
                        cellStates[3][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 4:
                if (cellStates[4][0] == 0)
                {
                    if (coins >= ITEM_COST[3])
                    {
                        coins -= ITEM_COST[3];
                        combo2 += ITEM_COST[3];
                        deadline = System.currentTimeMillis();
                        // Snaps upgradeLevel up to the next step: 0 to 3 give 3, 4 to 7 give 8, 8
                        // to 11 give 11, and values above 11 stay as they are. For example 5
                        // becomes 8.
                        if (upgradeLevel <= 3)
                        {
                            upgradeLevel = 3;
                        }
                        else if (upgradeLevel > 3 && upgradeLevel <= 7)
                        {
                            upgradeLevel = 8;
                        }
                        else if (upgradeLevel > 7 && upgradeLevel <= 11)
                        {
                            upgradeLevel = 11;
                        }
                        autoPlay = true;
                        cellStates[4][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 5:
                if (cellStates[5][0] == 0)
                {
                    if (coins >= ITEM_COST[4])
                    {
                        coins -= ITEM_COST[4];
                        combo2 += ITEM_COST[4];
                        maxLives = 7;
                        bonusTimer = 7;
                        deadline = System.currentTimeMillis();
                        cellStates[5][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 6:
                // Two-stage item. The stage-2 test comes first, so a press from 0 reaches only
                // stage 2 and a further press is needed for stage 1. With the tests the other way
                // round, one press with enough coins would buy both stages. Each stage costs
                // ITEM_COST[5].
                if (cellStates[6][0] == 2)
                {
                    if (coins >= ITEM_COST[5])
                    {
                        coins -= ITEM_COST[5];
                        combo2 += ITEM_COST[5];
                        deadline = System.currentTimeMillis();
                        elapsedTicks = System.currentTimeMillis();
                        difficulty = 2;
                        // skillDescriptions[6] was replaced in the first stage, so this shows the
                        // same text that stage put up.
                        effectPool.setText(skillDescriptions[6]);
                        cellStates[6][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                if (cellStates[6][0] == 0)
                {
                    if (coins >= ITEM_COST[5])
                    {
                        coins -= ITEM_COST[5];
                        combo2 += ITEM_COST[5];
                        deadline = System.currentTimeMillis();
                        gameOver = true;
                        difficulty = 1;
                        elapsedTicks = System.currentTimeMillis();
                        // Overwrites the shared description for entry 6 with entry 16's text. The
                        // reset entry does not restore it.
                        skillDescriptions[6] = skillDescriptions[16];
                        effectPool.setText(skillDescriptions[16]);
                        cellStates[6][0] = 2;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 7:
                if (cellStates[7][0] == 0)
                {
                    if (coins >= ITEM_COST[6])
                    {
                        coins -= ITEM_COST[6];
                        combo2 += ITEM_COST[6];
                        deadline = System.currentTimeMillis();
                        // Raises damage from the 2000 the reset entry restores.
                        damage = 2600;
                        cellStates[7][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 8:
                if (cellStates[8][0] == 0)
                {
                    if (coins >= ITEM_COST[7])
                    {
                        coins -= ITEM_COST[7];
                        combo2 += ITEM_COST[7];
                        deadline = System.currentTimeMillis();
                        // Raises scrollMax from the 20 the reset entry restores.
                        scrollMax = 23;
                        cellStates[8][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 9:
                if (cellStates[9][0] == 0)
                {
                    if (coins >= ITEM_COST[8])
                    {
                        coins -= ITEM_COST[8];
                        combo2 += ITEM_COST[8];
                        deadline = System.currentTimeMillis();
                        // Raises bossRespawnMs from its 5000 default.
                        bossRespawnMs = 7000L;
                        cellStates[9][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 10:
                if (cellStates[10][0] == 0)
                {
                    if (coins >= ITEM_COST[9])
                    {
                        coins -= ITEM_COST[9];
                        combo2 += ITEM_COST[9];
                        deadline = System.currentTimeMillis();
                        // Entries 10, 11 and 12 only set their flag here. keyPressed reads them to
                        // grant the zero, pound and star bonuses when those skills are cast.
                        cellStates[10][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 11:
                if (cellStates[11][0] == 0)
                {
                    if (coins >= ITEM_COST[10])
                    {
                        coins -= ITEM_COST[10];
                        combo2 += ITEM_COST[10];
                        deadline = System.currentTimeMillis();
                        cellStates[11][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 12:
                if (cellStates[12][0] == 0)
                {
                    if (coins >= ITEM_COST[11])
                    {
                        coins -= ITEM_COST[11];
                        combo2 += ITEM_COST[11];
                        deadline = System.currentTimeMillis();
                        cellStates[12][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 13:
                if (cellStates[13][0] == 0)
                {
                    if (coins >= ITEM_COST[12])
                    {
                        coins -= ITEM_COST[12];
                        combo2 += ITEM_COST[12];
                        deadline = System.currentTimeMillis();
                        // Sets stage to 2, and the reset entry leaves it at 2.
                        stage = 2;
                        cellStates[13][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 14:
                if (cellStates[14][0] == 0)
                {
                    if (coins >= ITEM_COST[13])
                    {
                        coins -= ITEM_COST[13];
                        combo2 += ITEM_COST[13];
                        deadline = System.currentTimeMillis();
                        cellStates[14][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            case 15:
                // 重置所有道具
                if (cellStates[15][0] == 0)
                {
                    // The reset costs ITEM_COST[14] = 10 coins and does not refund earlier
                    // purchases or lower combo2.
                    if (coins >= ITEM_COST[14])
                    {
                        coins -= ITEM_COST[14];
                        combo2 += ITEM_COST[14];
                        deadline = System.currentTimeMillis();
                        // The loop stops one short of the last row, so the reset entry keeps its
                        // own mark and can be bought only once. With 16 rows that clears entries 0
                        // to 14.
                        for (int i = 0; i < cellStates.length - 1; i++)
                        {
                            cellStates[i][0] = 0;
                        }
                        // Restores each value that a shop entry changes. curLives, upgradeLevel
                        // and stage keep their current values.
                        hudX = 50;
                        isSettingsOpen = false;
                        fireRequested = false;
                        autoPlay = false;
                        gameOver = false;
                        difficulty = 0;
                        damage = 2000;
                        scrollMax = 20;
                        bonusTimer = 5;
                        bossRespawnMs = 5000L;
                        bigPurchase = false;
                        maxLives = 5;
                        cellStates[15][0] = 1;
                    }
                    else
                    {
                        hasKey0 = true;
                        deadline = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the held-direction flags that keyPressed sets. Every case returns, so control never
     * falls through into the next case.
     */
    protected final void keyReleased(int keyCode)
    {
        switch (this.getGameAction(keyCode))
        {
            case Canvas.UP:
                MainCanvas.upPressed = false;
                // Releasing UP or DOWN sets board's frameInterval back to 150.
                board.frameInterval = 150L;
                return;
            case Canvas.LEFT:
                MainCanvas.leftPressed = false;
                switch (state)
                {
                    case 4:
                        // Releasing LEFT or RIGHT during a round returns the player to action 0,
                        // except when the player is in action 4, which is left running.
                        if (playerSprite.actionId != 4)
                        {
                            playerSprite.setAction(0);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case Canvas.RIGHT:
                MainCanvas.rightPressed = false;
                switch (state)
                {
                    case 4:
                        if (playerSprite.actionId != 4)
                        {
                            playerSprite.setAction(0);
                        }
                        return;
                    default:
                        return;
                }
            case Canvas.DOWN:
                MainCanvas.downPressed = false;
                board.frameInterval = 150L;
                return;
            default:
                break;
        }
    }
}
