// 战斗场景
final class GameScreen extends BaseCanvas implements Runnable, GameConstants, GameSettings {
    /**
     * Actor switched to state 3 at the moment loading ends in state 0, which moves the screen on
     * to state 1.
     */
    Actor introActor;
    boolean keyUp = false;
    boolean keyDown = false;
    boolean keyLeft = false;
    boolean keyRight = false;
    // 连续拾取奖励是否生效及开始时间
    boolean bonusActive = false;
    /**
     * Checked once per frame in levels 1 to 5; when 30000 ms or more have passed since this time,
     * bonusActive is cleared, which ends the chain bonus on coins.
     */
    long bonusStart;
    /**
     * Static flag read only in the heavy-hit paths. When set, a heavy hit first takes 10 (or 9)
     * and then adds 20 (or 18), so health ends 10 (or 9) higher, capped at maxHealth.
     */
    static boolean shieldActive = false;
    /**
     * Multiplies the 500000 and 2000000 reward points added when special enemies die; with the
     * value 1 the points are added as written.
     */
    static int rewardMultiplier = 1;
    /**
     * Grows by one with every coin that extends the current chain type. When a coin of another
     * type arrives, it is raised to that other type's counter if the counter is larger.
     */
    int bestChain;
    int coinsCollected;
    /**
     * 0 means no chain yet; 1, 2 or 3 is set by the first coin taken from frame band 0–3, 4–7 or
     * 8–11. Once set, update never returns it to 0.
     */
    int chainType;
    /**
     * Counts for the three coin bands. A coin of the current chain type adds one; a coin of
     * another band restarts that band's count at 1. Death sets all three to 0.
     */
    int smallChain;
    int mediumChain;
    int largeChain;
    int frameCounter;
    static boolean soundEnabled;
    /**
     * Time of the last energy regeneration tick; energy is given again only when 5000 ms have
     * passed since this value.
     */
    long lastRegenTime;
    boolean energyRegen;
    /**
     * Energy added per regeneration tick is twice this value, and the result is capped at 50.
     */
    int regenRate;
    /**
     * When set, weapon power-ups and automatic revives put weaponLevel at the top of its band (3,
     * 7 or 11) rather than raising it step by step.
     */
    static boolean maxPower;
    /**
     * Chooses what happens when the death animation ends: if false a revive dialog is shown and
     * input is disabled; if true the player is revived at once.
     */
    static boolean freeRevive;
    /**
     * Three reward display slots, each 0 when empty. A newly unlocked reward index goes into the
     * first empty slot in order 1, 2, 3 and is not placed if all three are taken.
     */
    static int rewardSlot1 = 0;
    static int rewardSlot2 = 0;
    static int rewardSlot3 = 0;
    /**
     * Set together with rewardTime whenever a special enemy's reward is unlocked.
     */
    static boolean rewardShown = false;
    /**
     * Grows by distanceStep every frame in levels 1 to 5, even while scoring is off, unlike
     * runDistance.
     */
    long totalDistance;
    int deathCount;
    static long rewardTime;
    static long rewardPoints;
    /**
     * Shared dialog used for the boss lines, the level-0 lines and the revive question.
     */
    static DialogBox dialog = new DialogBox();
    static String scoreText;
    /**
     * runDistance shown with two decimals after its last digit is dropped; rebuilt every frame
     * while scoring.
     */
    static String runDistanceText;
    static int killCount;
    static int totalDeaths;
    long popupTime;
    /**
     * Shared cooldown for every kind of damage: a new hit needs more than 500 ms since this time,
     * so body contact and boss attacks cannot all land in one frame.
     */
    long lastHitTime;
    /**
     * When set, enemies stop tracking the player in levels 1 to 5, while contact damage is still
     * tested.
     */
    static boolean enemiesFrozen;
    /**
     * Scratch counter of bullets that are no longer active, filled only during boss fights.
     */
    static int inactiveCount;
    /**
     * Scratch counter of a dead actor's particles outside the screen rectangle; rebuilt for each
     * actor.
     */
    static int offscreenCount;
    /**
     * While false, runDistance does not grow, enemies are not hit or tracked, and the boss-attack
     * checks for kinds 4 and 18 are skipped. It is turned off whenever a boss dialog starts.
     */
    static boolean scoring;
    /**
     * Distance added per frame to totalDistance always and to runDistance while scoring.
     */
    static int distanceStep;
    static Actor player;
    static Weapon weapon;
    /**
     * Animation table; index 18 marks dropped items, which are left out of weapon hits and contact
     * damage, and index 4 is assigned to an enemy when it is killed.
     */
    public static Animation[] animations;
    public static int loadCounter;
    /**
     * Index 6 is set to states 26, 27 or 28 whenever weaponLevel enters the 8–11 band, matching
     * levels 8, 9, and 10 or 11.
     */
    public static Actor[] uiActors;
    /**
     * Screen state: 0 waits for loading, 1 and 2 do nothing in update, 4 runs the game while
     * running is true; any other value is ignored.
     */
    int state;
    /**
     * Start time of the current state; state 0 waits until at least 2000 ms have passed since it.
     */
    long stateTime;
    /**
     * Only column 0 of these tables is used here: rewards marks unlocked rewards with 1,
     * records[11] and records[15] are read or counted, and upgrades[14] equal to 1 lowers heavy
     * damage from 10 to 9.
     */
    static int[][] rewards;
    static int[][] records;
    static int[][] upgrades;
    /**
     * Indices in actors of the actor with the tested name in mode 0 and in mode 1; rewritten every
     * frame, so the last match in the array wins.
     */
    static int goldHornIndex;
    static int silverHornIndex;
    /**
     * Screen position and kind of the last pickup popup: 1 health, 2 energy, 3 power, 4 to 6 coin
     * values 200, 500 and 1000.
     */
    int popupX;
    int popupY;
    int popupType = -1;
    /**
     * Set to 3000 and 10000 on an automatic revive; read elsewhere.
     */
    static short reviveDelay;
    static short reviveTime;
    static boolean revived;
    /**
     * While true after a revive, the player is pushed up 6 pixels per frame on top of scrolling
     * until its screen y is less than screenHeight minus 40.
     */
    static boolean entering;
    static String runTitle;
    static String rankTitle;
    /**
     * Reset to 0 on an automatic revive; highScore keeps the best value because it is only raised.
     */
    static int score;
    static int highScore;
    /**
     * Distance of the current run without a hit; any damage moves it into bestRunDistance if it is
     * at least as large and then resets it to 0.
     */
    static int runDistance;
    static int bestRunDistance;
    /**
     * 0 runs the phase-based level, 1 to 5 share the main game loop, and any other value skips
     * both.
     */
    static int level;
    /**
     * In level 0, phases 0, 2 and 7 have work; the boss dialogs set 13 or 19.
     */
    static int phase;
    /**
     * Subtracted from both player.y and cameraY each frame, so the player keeps the same screen
     * height while the world moves. Killing kinds 8, 9, 10, 13 or 20 sets it to 5.
     */
    static int scrollSpeed;
    static int cloudSpeed;
    static int cloudStart;
    /**
     * Advances by cloudSpeed each frame until it reaches 640, then jumps back to cloudStart.
     */
    static int cloudX;
    static int introSpeed;
    static int maxHealth;
    static int health;
    static int maxEnergy;
    static int energy;
    /**
     * Three bands of four levels: 0–3, 4–7 and 8–11. Item pickups move between bands while keeping
     * the step inside the band, and power-ups raise the step. The value 100 turns off all weapon
     * hit checks.
     */
    static int weaponLevel;
    static boolean bossFight;
    /**
     * Offsets of the two opening curtains; they move apart by 15 pixels per frame in level 0,
     * phase 0.
     */
    int curtainLeft;
    int curtainRight;
    /**
     * While true, body contact does not take health; set on an automatic revive and cleared when
     * the level-0 phase 7 dialog starts.
     */
    static boolean invincible;
    long invincibleStart;
    static int blinkMode;
    static int invincibleTicks;
    /**
     * Gate for all of state 4; while false, update does nothing in that state.
     */
    static boolean running;
    static int introStep;
    public static Actor[] actors;
    /**
     * World y at the top of the screen: every screen position is computed as world y minus
     * cameraY. It falls by scrollSpeed each frame in scrolling play.
     */
    public static int cameraY;
    protected static String[][] texts;
    /**
     * First and last index into texts[1] of the dialog lines in use; the first line is shown at
     * once when a dialog starts.
     */
    public static int dialogStart;
    public static int dialogEnd;

    /**
     * 刷新画面
     */
    protected final void update() {
        // One frame of game logic, chosen by state; the frame rate and drawing live outside this
        // method.
        switch (state) {
            case 0:
                // Leaves state 0 only when at least 2000 ms have passed and Loader.ready is true,
                // so a fast load still shows the intro for two seconds.
                if (System.currentTimeMillis() - stateTime > 2000L && Loader.ready) {
                    loadCounter++;
                    introActor.setState(3);
                    state = 1;
                    loadCounter = 0;
                    stateTime = System.currentTimeMillis();
                    return;
                }
                break;
            case 1:
                // States 1 and 2 return before the title, score and cloud updates at the end of
                // the method.
                return;
            case 2:
                return;
            case 4:
                // Everything below, including titles and cloud movement, runs only while running
                // is true.
                if (running) {
                    switch (level) {
                        case 0:
                            {
                                // In level 0, every actor whose screen y has reached its
                                // activationY moves once, whatever the phase.
                                for (int i1 = 0; i1 < actors.length; i1++) {
                                    if (actors[i1] != null && actors[i1].y - cameraY >= actors[i1].activationY) {
                                        actors[i1].move();
                                    }
                                }
                                player.animate();
                                scrollBackground();
                                // Only phases 0, 2 and 7 have extra work; in any other phase only
                                // actors, player animation and background advance.
                                switch (phase) {
                                    case 0:
                                        // 开场幕布移开后主角入场
                                        if (curtainLeft > -BaseCanvas.screenWidth) {
                                            curtainLeft -= 15;
                                            curtainRight += 15;
                                        }
                                        // The player rises by introSpeed per frame only after the
                                        // curtains are fully open, and stops once its y is 610 or
                                        // less.
                                        if (player.y > 610 && curtainLeft <= -BaseCanvas.screenWidth) {
                                            player.y -= introSpeed;
                                        }
                                        if (player.y <= 610) {
                                            phase++;
                                        }
                                        break;
                                    case 2:
                                        // Phase 2 scrolls the player and camera together, so the
                                        // player stays at the same screen height while the world
                                        // passes.
                                        player.y -= scrollSpeed;
                                        cameraY -= scrollSpeed;
                                        for (int i1 = 0; i1 < actors.length; i1++) {
                                            if (actors[i1] != null) {
                                                if (actors[i1].alive) {
                                                    actors[i1].animate();
                                                    actors[i1].move();
                                                    actors[i1].track(player);
                                                }
                                                // Hit tests use the actor's bounds turned into
                                                // screen coordinates: left, top minus cameraY, then
                                                // width and height from the bound differences.
                                                if (weaponLevel != 100 && actors[i1].alive) {
                                                    weapon.checkHit(actors[i1], actors[i1].bounds[0], actors[i1].bounds[1] - cameraY,
                                                            actors[i1].bounds[2] - actors[i1].bounds[0], actors[i1].bounds[3] - actors[i1].bounds[1]);
                                                }
                                                // Level 0 does not handle kills, so the flag is
                                                // cleared after each actor; a hit here has no effect
                                                // and does not reach the next actor's test.
                                                if (weapon.hit) {
                                                    weapon.hit = false;
                                                }
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (level == 0) {
                                            for (int i1 = 0; i1 < actors.length; i1++) {
                                                if (actors[i1] != null) {
                                                    // Phase 7 forces every actor's speed to 150 each
                                                    // frame and keeps their particles updating.
                                                    actors[i1].speed = 150;
                                                    actors[i1].animate();
                                                    actors[i1].updateParticles();
                                                    actors[i1].move();
                                                    actors[i1].track(player);
                                                }
                                            }
                                            if (introStep == 5) {
                                                dialogStart = 17;
                                                dialogEnd = 19;
                                                dialog.show(texts[1][dialogStart]);
                                                phase = 8;
                                                invincible = false;
                                                invincibleTicks = 0;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            {
                                // Input is handled before any movement, so this frame's movement
                                // and firing use the new key state.
                                processInput();
                                // Added every frame even during boss dialogs, while runDistance
                                // grows only when scoring is on.
                                totalDistance += (long) distanceStep;
                                if (scoring) {
                                    runDistance += distanceStep;
                                    // 以两位小数显示本次距离
                                    runDistanceText = new StringBuffer().append(runDistance).append("").toString();
                                    // The last digit is dropped and two decimals are shown. For
                                    // example, 12345 becomes "1234" and then "12.34", while 57
                                    // becomes "5" and then "0.5" through the short branch.
                                    runDistanceText = runDistanceText.substring(0, runDistanceText.length() - 1);
                                    // Strings of at most two characters have no whole-number part,
                                    // so "0." is put in front of them.
                                    if (runDistanceText.length() <= 2) {
                                        runDistanceText = new StringBuffer().append("0.").append(runDistanceText).toString();
                                    } else {
                                        runDistanceText = new StringBuffer().append(runDistanceText.substring(0, runDistanceText.length() - 2)).append(".")
                                                .append(runDistanceText.substring(runDistanceText.length() - 2, runDistanceText.length())).toString();
                                    }
                                }
                                player.animate();
                                scrollBackground();
                                // The same scroll as level 0, phase 2: player and camera move by
                                // the same amount, so the player's screen y does not change.
                                player.y -= scrollSpeed;
                                cameraY -= scrollSpeed;
                                if (entering) {
                                    // The player's screen y is player.y minus cameraY; while it is
                                    // at or below screenHeight minus 40, the player is pushed up 6
                                    // more pixels.
                                    if (player.y - cameraY >= BaseCanvas.screenHeight - 40) {
                                        player.y -= 6;
                                    } else {
                                        entering = false;
                                        // When the entry ends, levels 2 to 5 may start their boss
                                        // dialog. Each one stops scoring and sets bossFight, which
                                        // stops normal firing and lets the bullet clean-up below
                                        // run.
                                        switch (level) {
                                            case 2:
                                                // The boss dialog starts only if the player's world
                                                // y is still above 15000 at the moment the entry
                                                // finishes; in levels 3 to 5 the threshold is 10000.
                                                if (player.y > 15000) {
                                                    // prepareDialog is called before the line range is
                                                    // set and the first line texts[1][dialogStart] is
                                                    // shown, so it must keep running first.
                                                    prepareDialog();
                                                    dialogStart = 45;
                                                    dialogEnd = 51;
                                                    dialog.show(texts[1][dialogStart]);
                                                    phase = 13;
                                                    scoring = false;
                                                    bossFight = true;
                                                }
                                                break;
                                            case 3:
                                                if (player.y > 10000) {
                                                    prepareDialog();
                                                    dialogStart = 93;
                                                    dialogEnd = 106;
                                                    dialog.show(texts[1][dialogStart]);
                                                    phase = 19;
                                                    scoring = false;
                                                    bossFight = true;
                                                }
                                                break;
                                            case 4:
                                                if (player.y > 10000) {
                                                    prepareDialog();
                                                    dialogStart = 135;
                                                    dialogEnd = 146;
                                                    dialog.show(texts[1][dialogStart]);
                                                    phase = 19;
                                                    scoring = false;
                                                    bossFight = true;
                                                }
                                                break;
                                            case 5:
                                                if (player.y > 10000) {
                                                    prepareDialog();
                                                    dialogStart = 168;
                                                    dialogEnd = 176;
                                                    dialog.show(texts[1][dialogStart]);
                                                    phase = 19;
                                                    scoring = false;
                                                    bossFight = true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // A dead player neither fires nor updates bullets, so leftover
                                // bullets stay where they are until the weapon is cleared.
                                if (health > 0) {
                                    // Normal firing happens every frame, outside boss fights,
                                    // while the player's screen y is 290 or less; the repeat rate
                                    // is left to the weapon.
                                    if (!bossFight && player.y - cameraY <= 290) {
                                        weapon.fire(weaponLevel, player.x - 2, player.y - 15 - cameraY, 1.3, BaseCanvas.screenWidth, BaseCanvas.screenHeight, 0, 0, 15, "/1", 0, 0, 0);
                                    }
                                    // In a boss fight, once every bullet in the list is inactive,
                                    // the whole list is cleared; if even one is still active,
                                    // nothing is removed.
                                    if (bossFight && weapon.bullets.size() != 0) {
                                        inactiveCount = 0;
                                        for (int i1 = 0; i1 < weapon.bullets.size(); i1++) {
                                            if (!((Particle) weapon.bullets.elementAt(i1)).active) {
                                                inactiveCount++;
                                            }
                                        }
                                        if (inactiveCount == weapon.bullets.size()) {
                                            weapon.clear();
                                        }
                                    }
                                    weapon.update();
                                }
                                for (int i1 = 0; i1 < actors.length; i1++) {
                                    // Only actors that have scrolled to their activationY on
                                    // screen are animated, hit, tracked or collected; the others
                                    // wait.
                                    if (actors[i1] != null && actors[i1].y - cameraY >= actors[i1].activationY) {
                                        actors[i1].animate();
                                        // Finds the actor with this name and saves its index by
                                        // mode, 0 in goldHornIndex and 1 in silverHornIndex.
                                        if (actors[i1].name == "\u91d1\u89d2\u94f6\u89d2" && actors[i1].mode == 0) {
                                            goldHornIndex = i1;
                                        } else if (actors[i1].name == "\u91d1\u89d2\u94f6\u89d2" && actors[i1].mode == 1) {
                                            silverHornIndex = i1;
                                        }
                                        // Weapon hits need a weapon level other than 100, an actor
                                        // that is not a dropped item and not already showing the
                                        // kill animation, scoring on, and the actor alive with
                                        // health above 0.
                                        if (weaponLevel != 100 && actors[i1].animation != animations[18] && actors[i1].animation != animations[4] && scoring && actors[i1].alive
                                                && actors[i1].health > 0) {
                                            weapon.checkHit(actors[i1], actors[i1].bounds[0], actors[i1].bounds[1] - cameraY, actors[i1].bounds[2] - actors[i1].bounds[0],
                                                    actors[i1].bounds[3] - actors[i1].bounds[1]);
                                            // Kinds 4 and 18 get two more hit rectangles from
                                            // their current animation frame. The rectangles are
                                            // relative to the actor, so x and y are added and
                                            // width and height are right minus left and bottom
                                            // minus top.
                                            if (actors[i1].kind == 4) {
                                                // hitBoxA and hitBoxB are shared static buffers. The
                                                // attack collision tests further down read them for
                                                // this actor, so these getRect calls must stay
                                                // before those tests.
                                                actors[i1].animation.getRect(Actor.hitBoxA, actors[i1].mode, actors[i1].frame, 2, 0, 0, 0);
                                                actors[i1].animation.getRect(Actor.hitBoxB, actors[i1].mode, actors[i1].frame, 1, 0, 0, 0);
                                                weapon.checkHit(actors[i1], Actor.hitBoxA[0] + actors[i1].x, Actor.hitBoxA[1] + actors[i1].y - cameraY,
                                                        Actor.hitBoxA[2] - Actor.hitBoxA[0], Actor.hitBoxA[3] - Actor.hitBoxA[1]);
                                                weapon.checkHit(actors[i1], Actor.hitBoxB[0] + actors[i1].x, Actor.hitBoxB[1] + actors[i1].y - cameraY,
                                                        Actor.hitBoxB[2] - Actor.hitBoxB[0], Actor.hitBoxB[3] - Actor.hitBoxB[1]);
                                            } else if (actors[i1].kind == 18) {
                                                actors[i1].animation.getRect(Actor.hitBoxA, actors[i1].mode, actors[i1].frame, 2, 0, 0, 0);
                                                actors[i1].animation.getRect(Actor.hitBoxB, actors[i1].mode, actors[i1].frame, 1, 0, 0, 0);
                                                weapon.checkHit(actors[i1], Actor.hitBoxA[0] + actors[i1].x, Actor.hitBoxA[1] + actors[i1].y - cameraY,
                                                        Actor.hitBoxA[2] - Actor.hitBoxA[0], Actor.hitBoxA[3] - Actor.hitBoxA[1]);
                                                weapon.checkHit(actors[i1], Actor.hitBoxB[0] + actors[i1].x, Actor.hitBoxB[1] + actors[i1].y - cameraY,
                                                        Actor.hitBoxB[2] - Actor.hitBoxB[0], Actor.hitBoxB[3] - Actor.hitBoxB[1]);
                                            }
                                        }
                                        // weapon.hit may have been set by any of up to three
                                        // checkHit calls above; all of them are handled once here
                                        // and the flag is cleared at the end.
                                        if (weapon.hit) {
                                            // An actor that survives is only marked as hit; the
                                            // kill handling below runs only once its health is 0
                                            // or less.
                                            if (actors[i1].health > 0) {
                                                actors[i1].hit = true;
                                            }
                                            if (actors[i1].health <= 0) {
                                                // 击败特殊敌人时解锁奖励
                                                switch (actors[i1].kind) {
                                                    case 4:
                                                        rewards[8][0] = 1;
                                                        rewardShown = true;
                                                        rewardTime = System.currentTimeMillis();
                                                        // Slots fill in order. For example, with slots
                                                        // holding 8, 0 and 0, the next reward goes to slot
                                                        // 2; when all three are taken, the reward is still
                                                        // marked in rewards but is not shown in a slot.
                                                        if (rewardSlot1 == 0) {
                                                            rewardSlot1 = 8;
                                                        } else if (rewardSlot2 == 0) {
                                                            rewardSlot2 = 8;
                                                        } else if (rewardSlot3 == 0) {
                                                            rewardSlot3 = 8;
                                                        }
                                                        // With rewardMultiplier 2, this adds 1000000 to
                                                        // rewardPoints.
                                                        rewardPoints += (long) (500000 * rewardMultiplier);
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 7:
                                                        rewards[9][0] = 1;
                                                        rewardTime = System.currentTimeMillis();
                                                        rewardShown = true;
                                                        if (rewardSlot1 == 0) {
                                                            rewardSlot1 = 9;
                                                        } else if (rewardSlot2 == 0) {
                                                            rewardSlot2 = 9;
                                                        } else if (rewardSlot3 == 0) {
                                                            rewardSlot3 = 9;
                                                        }
                                                        rewardPoints += (long) (500000 * rewardMultiplier);
                                                        // Kind 7 also unlocks reward 19, worth 2000000 times
                                                        // the multiplier, while records[11][0] is 0. It
                                                        // takes the next free slot, so one kill can fill two
                                                        // slots.
                                                        if (records[11][0] == 0) {
                                                            rewards[19][0] = 1;
                                                            rewardTime = System.currentTimeMillis();
                                                            rewardShown = true;
                                                            if (rewardSlot1 == 0) {
                                                                rewardSlot1 = 19;
                                                            } else if (rewardSlot2 == 0) {
                                                                rewardSlot2 = 19;
                                                            } else if (rewardSlot3 == 0) {
                                                                rewardSlot3 = 19;
                                                            }
                                                            rewardPoints += (long) (2000000 * rewardMultiplier);
                                                        }
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 8:
                                                        scrollSpeed = 5;
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 9:
                                                        scrollSpeed = 5;
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 10:
                                                        scrollSpeed = 5;
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 12:
                                                        rewards[10][0] = 1;
                                                        rewardTime = System.currentTimeMillis();
                                                        rewardShown = true;
                                                        if (rewardSlot1 == 0) {
                                                            rewardSlot1 = 10;
                                                        } else if (rewardSlot2 == 0) {
                                                            rewardSlot2 = 10;
                                                        } else if (rewardSlot3 == 0) {
                                                            rewardSlot3 = 10;
                                                        }
                                                        rewardPoints += (long) (500000 * rewardMultiplier);
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 13:
                                                        scrollSpeed = 5;
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    // Kind 15 only plays the sound; it gets no reward,
                                                    // no score and no kill count.
                                                    case 15:
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 18:
                                                        rewards[12][0] = 1;
                                                        rewardTime = System.currentTimeMillis();
                                                        rewardShown = true;
                                                        if (rewardSlot1 == 0) {
                                                            rewardSlot1 = 12;
                                                        } else if (rewardSlot2 == 0) {
                                                            rewardSlot2 = 12;
                                                        } else if (rewardSlot3 == 0) {
                                                            rewardSlot3 = 12;
                                                        }
                                                        rewardPoints += (long) (500000 * rewardMultiplier);
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 20:
                                                        scrollSpeed = 5;
                                                        if (soundEnabled) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // Kinds 4, 7, 12, 15 and 18 are left out of the kill
                                                // count and score, and their animation and state are
                                                // not changed here; all other kinds count as kills.
                                                if (actors[i1].kind != 4 && actors[i1].kind != 7 && actors[i1].kind != 12
                                                        && actors[i1].kind != 15 && actors[i1].kind != 18) {
                                                    killCount++;
                                                    score += actors[i1].points;
                                                    scoreText = new StringBuffer().append("").append(score).toString();
                                                    // Switching to animations[4] also takes the actor
                                                    // out of further weapon hit checks, because those
                                                    // checks skip that animation.
                                                    actors[i1].animation = animations[4];
                                                    // Category picks the death state: 2 for categories
                                                    // 3, 14, 16, 17, 19 and 21, 1 for 5, 8, 9, 10, 13
                                                    // and 20, and 0 for all others.
                                                    if (actors[i1].category != 3 && actors[i1].category != 14 && actors[i1].category != 17
                                                            && actors[i1].category != 16 && actors[i1].category != 19 && actors[i1].category != 21) {
                                                        if (actors[i1].category != 5 && actors[i1].category != 10 && actors[i1].category != 8
                                                                && actors[i1].category != 9 && actors[i1].category != 20 && actors[i1].category != 13) {
                                                            actors[i1].setState(0);
                                                        } else {
                                                            actors[i1].setState(1);
                                                        }
                                                    } else {
                                                        actors[i1].setState(2);
                                                    }
                                                }
                                            }
                                            weapon.hit = false;
                                        }
                                        // While the player is in mode 4, enemies stop tracking and
                                        // no contact or attack damage is tested, so a dying player
                                        // cannot lose more health.
                                        if (player.mode != 4) {
                                            if (!enemiesFrozen && scoring) {
                                                actors[i1].track(player);
                                            }
                                            // 与敌人相撞
                                            if (Collision.intersects(actors[i1].bounds[0], actors[i1].bounds[1] - cameraY, actors[i1].bounds[2] - actors[i1].bounds[0],
                                                    actors[i1].bounds[3] - actors[i1].bounds[1], player.bounds[0], player.bounds[1] - cameraY,
                                                    player.bounds[2] - player.bounds[0], player.bounds[3] - player.bounds[1]) && actors[i1].animation != animations[18]
                                                    && !invincible && System.currentTimeMillis() - lastHitTime > 500L) {
                                                // Body contact takes 1 health. It needs overlapping
                                                // bounds, an actor that is not a dropped item, no
                                                // invincibility, and more than 500 ms since the last
                                                // hit.
                                                lastHitTime = System.currentTimeMillis();
                                                health--;
                                                // Any hit ends the current run: the run is saved
                                                // into bestRunDistance if it is at least as long,
                                                // then set to 0.
                                                if (bestRunDistance <= runDistance) {
                                                    bestRunDistance = runDistance;
                                                }
                                                runDistance = 0;
                                                // Health reaching 0 or less puts the player into
                                                // state 4; the death handling below takes over once
                                                // that animation finishes.
                                                if (health <= 0) {
                                                    player.setState(4);
                                                }
                                            }
                                            // A kind-18 attack hurts only with attackState 1 and
                                            // mode 2, when hitBoxB, filled above for this same
                                            // actor, overlaps the player. This path does not test
                                            // invincible.
                                            if (actors[i1].kind == 18 && scoring && actors[i1].attackState == 1 && Collision.intersects(Actor.hitBoxB[0] + actors[i1].x,
                                                    Actor.hitBoxB[1] + actors[i1].y - cameraY, Actor.hitBoxB[2] - Actor.hitBoxB[0], Actor.hitBoxB[3] - Actor.hitBoxB[1], player.bounds[0],
                                                    player.bounds[1] - cameraY, player.bounds[2] - player.bounds[0], player.bounds[3] - player.bounds[1])
                                                    && actors[i1].mode == 2 && System.currentTimeMillis() - lastHitTime > 500L) {
                                                // Counts these attack hits up to a limit of 4: 3
                                                // becomes 4, and 4 stays 4.
                                                if (records[15][0] < 4) {
                                                    records[15][0]++;
                                                }
                                                // Heavy damage is 10, or 9 with upgrades[14][0] set
                                                // to 1. For example, with health 30, maxHealth 40
                                                // and a shield but no upgrade, 30 minus 10 plus 20
                                                // gives 40, which is within the cap.
                                                if (upgrades[14][0] == 1) {
                                                    health -= 9;
                                                } else {
                                                    health -= 10;
                                                }
                                                if (shieldActive) {
                                                    if (upgrades[14][0] == 1) {
                                                        health += 18;
                                                    } else {
                                                        health += 20;
                                                    }
                                                    if (health > maxHealth) {
                                                        health = maxHealth;
                                                    }
                                                }
                                                if (bestRunDistance <= runDistance) {
                                                    bestRunDistance = runDistance;
                                                }
                                                runDistance = 0;
                                                if (health <= 0) {
                                                    player.setState(4);
                                                }
                                                // The cooldown time is stored after the damage, so
                                                // the next heavy or contact hit needs another 500
                                                // ms.
                                                lastHitTime = System.currentTimeMillis();
                                            }
                                            // Kind 4 tests hitBoxA first; when it overlaps,
                                            // hitBoxB is not tested in the same frame.
                                            if (actors[i1].kind == 4 && scoring) {
                                                if (Collision.intersects(Actor.hitBoxA[0] + actors[i1].x, Actor.hitBoxA[1] + actors[i1].y - cameraY, Actor.hitBoxA[2] - Actor.hitBoxA[0],
                                                        Actor.hitBoxA[3] - Actor.hitBoxA[1], player.bounds[0], player.bounds[1] - cameraY, player.bounds[2] - player.bounds[0],
                                                        player.bounds[3] - player.bounds[1])) {
                                                    // In mode 1 from frame 1 on, hitBoxA gives heavy
                                                    // damage of 10 or 9 with the same shield rule; in
                                                    // any other mode or frame it gives 1.
                                                    if (actors[i1].mode == 1 && actors[i1].frame >= 1) {
                                                        if (System.currentTimeMillis() - lastHitTime > 500L) {
                                                            if (upgrades[14][0] == 1) {
                                                                health -= 9;
                                                            } else {
                                                                health -= 10;
                                                            }
                                                            if (shieldActive) {
                                                                if (upgrades[14][0] == 1) {
                                                                    health += 18;
                                                                } else {
                                                                    health += 20;
                                                                }
                                                                if (health > maxHealth) {
                                                                    health = maxHealth;
                                                                }
                                                            }
                                                            if (bestRunDistance <= runDistance) {
                                                                bestRunDistance = runDistance;
                                                            }
                                                            runDistance = 0;
                                                            if (health <= 0) {
                                                                player.setState(4);
                                                            }
                                                            lastHitTime = System.currentTimeMillis();
                                                        }
                                                    } else if (System.currentTimeMillis() - lastHitTime > 500L) {
                                                        health--;
                                                        if (bestRunDistance <= runDistance) {
                                                            bestRunDistance = runDistance;
                                                        }
                                                        runDistance = 0;
                                                        if (health <= 0) {
                                                            player.setState(4);
                                                        }
                                                        lastHitTime = System.currentTimeMillis();
                                                    }
                                                } else if (Collision.intersects(Actor.hitBoxB[0] + actors[i1].x, Actor.hitBoxB[1] + actors[i1].y - cameraY,
                                                        Actor.hitBoxB[2] - Actor.hitBoxB[0], Actor.hitBoxB[3] - Actor.hitBoxB[1], player.bounds[0], player.bounds[1] - cameraY,
                                                        player.bounds[2] - player.bounds[0], player.bounds[3] - player.bounds[1])
                                                        && System.currentTimeMillis() - lastHitTime > 500L) {
                                                    health--;
                                                    if (bestRunDistance <= runDistance) {
                                                        bestRunDistance = runDistance;
                                                    }
                                                    runDistance = 0;
                                                    if (health <= 0) {
                                                        player.setState(4);
                                                    }
                                                    lastHitTime = System.currentTimeMillis();
                                                }
                                            }
                                        }
                                        // Only living actors move, but particles are updated for
                                        // every actor, so a killed actor's fragments keep flying
                                        // until the removal check below.
                                        if (actors[i1].alive) {
                                            actors[i1].move();
                                        }
                                        actors[i1].updateParticles();
                                        // 掉落的道具
                                        if (actors[i1].animation == animations[18] && actors[i1].alive) {
                                            // An item that falls to the bottom edge of the screen
                                            // or past it is removed without effect.
                                            if (actors[i1].y - cameraY >= BaseCanvas.screenHeight) {
                                                removeActor(actors[i1]);
                                            } else if (touchesPlayer(actors[i1])) {
                                                actors[i1].alive = false;
                                                // The item's mode picks the effect: 0 changes the
                                                // weapon band, 1 heals, 2 gives energy, 3 adds
                                                // power, 4 is a coin. For modes 0 and 4 the frame
                                                // picks the variant.
                                                switch (actors[i1].mode) {
                                                    case 0:
                                                        switch (actors[i1].frame) {
                                                            case 0:
                                                                // Frame 0 moves the weapon into the first band and
                                                                // keeps the step: 6 becomes 2, and 10 becomes 2. A
                                                                // level already in band one is unchanged.
                                                                if (weaponLevel <= 7 && weaponLevel >= 4) {
                                                                    weapon.clear();
                                                                    // Each band change first clears the weapon's bullets
                                                                    // and sets cooldowns[1] to 0, so the new weapon can
                                                                    // fire at once; every weapon change below does the
                                                                    // same.
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel -= 4;
                                                                    break;
                                                                }
                                                                if (weaponLevel > 7 && weaponLevel <= 11) {
                                                                    weapon.clear();
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel -= 8;
                                                                }
                                                                break;
                                                            case 1:
                                                                // Frame 1 moves the weapon into the second band: 2
                                                                // becomes 6 and 9 becomes 5. A level already in 4–7
                                                                // is unchanged.
                                                                if (weaponLevel <= 3) {
                                                                    weapon.clear();
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel += 4;
                                                                    break;
                                                                }
                                                                if (weaponLevel > 7 && weaponLevel <= 11) {
                                                                    weapon.clear();
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel -= 4;
                                                                }
                                                                break;
                                                            case 2:
                                                                // Frame 2 moves the weapon into the third band and
                                                                // updates the icon on uiActors[6]. For example, 1
                                                                // becomes 9, which sets state 27, and 6 becomes 10,
                                                                // which sets state 28.
                                                                if (weaponLevel <= 3) {
                                                                    weapon.clear();
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel += 8;
                                                                    switch (weaponLevel) {
                                                                        case 8:
                                                                            uiActors[6].setState(26);
                                                                            break;
                                                                        case 9:
                                                                            uiActors[6].setState(27);
                                                                            break;
                                                                        case 10:
                                                                            uiActors[6].setState(28);
                                                                            break;
                                                                        case 11:
                                                                            uiActors[6].setState(28);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    break;
                                                                }
                                                                if (weaponLevel <= 7 && weaponLevel >= 4) {
                                                                    weapon.clear();
                                                                    weapon.cooldowns[1] = 0;
                                                                    weaponLevel += 4;
                                                                    switch (weaponLevel) {
                                                                        case 8:
                                                                            uiActors[6].setState(26);
                                                                            break;
                                                                        case 9:
                                                                            uiActors[6].setState(27);
                                                                            break;
                                                                        case 10:
                                                                            uiActors[6].setState(28);
                                                                            break;
                                                                        case 11:
                                                                            uiActors[6].setState(28);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        popupType = 1;
                                                        popupTime = System.currentTimeMillis();
                                                        popupX = actors[i1].x;
                                                        popupY = actors[i1].y - cameraY;
                                                        // Heals 5, capped at maxHealth. For example, 38 of
                                                        // 40 becomes 43 and then 40. If health is already at
                                                        // or above the maximum, it is set to exactly
                                                        // maxHealth.
                                                        if (health < maxHealth) {
                                                            health += 5;
                                                            if (health > maxHealth) {
                                                                health = maxHealth;
                                                            }
                                                            break;
                                                        }
                                                        health = maxHealth;
                                                        break;
                                                    case 2:
                                                        popupType = 2;
                                                        popupTime = System.currentTimeMillis();
                                                        popupX = actors[i1].x;
                                                        popupY = actors[i1].y - cameraY;
                                                        // Adds 3 energy, capped at maxEnergy. If energy is
                                                        // already at or above maxEnergy, it is set to
                                                        // maxEnergy.
                                                        if (energy < maxEnergy) {
                                                            energy += 3;
                                                            if (energy > maxEnergy) {
                                                                energy = maxEnergy;
                                                            }
                                                            break;
                                                        }
                                                        energy = maxEnergy;
                                                        break;
                                                    case 3:
                                                        popupType = 3;
                                                        popupTime = System.currentTimeMillis();
                                                        popupX = actors[i1].x;
                                                        popupY = actors[i1].y - cameraY;
                                                        // Without maxPower, the step rises by one up to the
                                                        // top of the band: 5 becomes 6, while 3, 7 and 11
                                                        // stay. The band itself never changes here.
                                                        if (!maxPower) {
                                                            if (weaponLevel < 3) {
                                                                weapon.clear();
                                                                weapon.cooldowns[1] = 0;
                                                                weaponLevel++;
                                                                break;
                                                            }
                                                            if (weaponLevel >= 4 && weaponLevel < 7) {
                                                                weapon.clear();
                                                                weapon.cooldowns[1] = 0;
                                                                weaponLevel++;
                                                                break;
                                                            }
                                                            if (weaponLevel >= 8 && weaponLevel < 11) {
                                                                weapon.clear();
                                                                weapon.cooldowns[1] = 0;
                                                                weaponLevel++;
                                                                // After the step rises inside band three, the icon
                                                                // follows the new level: 9 gives 27, and 10 or 11
                                                                // gives 28.
                                                                switch (weaponLevel) {
                                                                    case 8:
                                                                        uiActors[6].setState(26);
                                                                        break;
                                                                    case 9:
                                                                        uiActors[6].setState(27);
                                                                        break;
                                                                    case 10:
                                                                        uiActors[6].setState(28);
                                                                        break;
                                                                    case 11:
                                                                        uiActors[6].setState(28);
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        // With maxPower, the level jumps to the top of its
                                                        // band: 2 becomes 3, 5 becomes 7, and 9 becomes 11.
                                                        if (weaponLevel <= 3) {
                                                            weaponLevel = 3;
                                                            break;
                                                        }
                                                        if (weaponLevel > 3 && weaponLevel <= 7) {
                                                            weaponLevel = 7;
                                                            break;
                                                        }
                                                        if (weaponLevel > 7 && weaponLevel <= 11) {
                                                            weaponLevel = 11;
                                                        }
                                                        break;
                                                    case 4:
                                                        // 金币，连续拾取同种金币累计连击
                                                        coinsCollected++;
                                                        // During a bonus with a chain type set, every coin
                                                        // scores the chain's value whatever its frame: 200,
                                                        // 500 or 1000. The chain and bestChain both grow.
                                                        if (bonusActive) {
                                                            switch (chainType) {
                                                                case 1:
                                                                    score += 200;
                                                                    scoreText = new StringBuffer().append("").append(score)
                                                                            .toString();
                                                                    popupType = 4;
                                                                    popupTime = System.currentTimeMillis();
                                                                    popupX = actors[i1].x;
                                                                    popupY = actors[i1].y - cameraY;
                                                                    smallChain++;
                                                                    bestChain++;
                                                                    break;
                                                                case 2:
                                                                    score += 500;
                                                                    scoreText = new StringBuffer().append("").append(score)
                                                                            .toString();
                                                                    popupType = 5;
                                                                    popupTime = System.currentTimeMillis();
                                                                    popupX = actors[i1].x;
                                                                    popupY = actors[i1].y - cameraY;
                                                                    mediumChain++;
                                                                    bestChain++;
                                                                    break;
                                                                case 3:
                                                                    score += 1000;
                                                                    scoreText = new StringBuffer().append("").append(score)
                                                                            .toString();
                                                                    popupType = 6;
                                                                    popupTime = System.currentTimeMillis();
                                                                    popupX = actors[i1].x;
                                                                    popupY = actors[i1].y - cameraY;
                                                                    largeChain++;
                                                                    bestChain++;
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // The bonus path ends here only when a chain type
                                                        // exists. With chainType 0, the coin falls through
                                                        // to scoring by frame band, which also sets the
                                                        // first chain type.
                                                        if (bonusActive && chainType != 0) {
                                                            break;
                                                        }
                                                        // Frames 0–3 score 200, 4–7 score 500 and 8–11 score
                                                        // 1000, each with the matching popup. Frames above
                                                        // 11 score nothing.
                                                        if (actors[i1].frame <= 3) {
                                                            score += 200;
                                                            scoreText = new StringBuffer().append("").append(score).toString();
                                                            popupType = 4;
                                                            popupTime = System.currentTimeMillis();
                                                            popupX = actors[i1].x;
                                                            popupY = actors[i1].y - cameraY;
                                                            // The first coin picked up decides the chain type,
                                                            // and update never changes it again.
                                                            if (chainType == 0) {
                                                                chainType = 1;
                                                            }
                                                            if (chainType == 1) {
                                                                smallChain++;
                                                                bestChain++;
                                                                break;
                                                            }
                                                            // A coin that does not match the chain type still
                                                            // scores. For example, with chainType 1, bestChain 5
                                                            // and mediumChain 0, a frame-6 coin adds 500, leaves
                                                            // bestChain at 5 and sets mediumChain to 1.
                                                            if (bestChain < smallChain) {
                                                                bestChain = smallChain;
                                                            }
                                                            smallChain = 1;
                                                            break;
                                                        }
                                                        if (actors[i1].frame >= 4 && actors[i1].frame <= 7) {
                                                            score += 500;
                                                            scoreText = new StringBuffer().append("").append(score).toString();
                                                            popupType = 5;
                                                            popupTime = System.currentTimeMillis();
                                                            popupX = actors[i1].x;
                                                            popupY = actors[i1].y - cameraY;
                                                            if (chainType == 0) {
                                                                chainType = 2;
                                                            }
                                                            if (chainType == 2) {
                                                                mediumChain++;
                                                                bestChain++;
                                                                break;
                                                            }
                                                            if (bestChain < mediumChain) {
                                                                bestChain = mediumChain;
                                                            }
                                                            mediumChain = 1;
                                                            break;
                                                        }
                                                        if (actors[i1].frame >= 8 && actors[i1].frame <= 11) {
                                                            score += 1000;
                                                            scoreText = new StringBuffer().append("").append(score).toString();
                                                            popupType = 6;
                                                            popupTime = System.currentTimeMillis();
                                                            popupX = actors[i1].x;
                                                            popupY = actors[i1].y - cameraY;
                                                            if (chainType == 0) {
                                                                chainType = 3;
                                                            }
                                                            if (chainType == 3) {
                                                                largeChain++;
                                                                bestChain++;
                                                                break;
                                                            }
                                                            if (bestChain < largeChain) {
                                                                bestChain = largeChain;
                                                            }
                                                            largeChain = 1;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // 死亡敌人的碎片全部离开屏幕后移除
                                    if (actors[i1] != null && !actors[i1].alive) {
                                        // Counts the dead actor's particles outside the screen
                                        // rectangle. With 3 particles and 2 off screen the actor
                                        // stays; with an empty particle list the count 0 equals
                                        // the size 0, so it is removed at once.
                                        offscreenCount = 0;
                                        for (int i2 = 0; i2 < actors[i1].particles.size(); i2++) {
                                            if (((Particle) actors[i1].particles.elementAt(i2)).x < 0
                                                    || ((Particle) actors[i1].particles.elementAt(i2)).y < 0
                                                    || ((Particle) actors[i1].particles.elementAt(i2)).x > BaseCanvas.screenWidth
                                                    || ((Particle) actors[i1].particles.elementAt(i2)).y > BaseCanvas.screenHeight) {
                                                offscreenCount++;
                                            }
                                        }
                                        if (offscreenCount == actors[i1].particles.size()) {
                                            actors[i1].clearParticles();
                                            removeActor(actors[i1]);
                                        }
                                    }
                                }
                                // The chain bonus lasts 30000 ms from bonusStart; it is checked
                                // after all actors, so coins collected this frame still get the
                                // bonus.
                                if (bonusActive && System.currentTimeMillis() - bonusStart >= 30000L) {
                                    bonusActive = false;
                                }
                                // Every 5000 ms, energy below 50 rises by twice regenRate and is
                                // then capped at 50; for example, 47 with rate 2 gives 51 and then
                                // 50. The timer resets even when energy is already full.
                                if (energyRegen && System.currentTimeMillis() - lastRegenTime >= 5000L) {
                                    if (energy < 50) {
                                        energy += 2 * regenRate;
                                    }
                                    if (energy > 50) {
                                        energy = 50;
                                    }
                                    lastRegenTime = System.currentTimeMillis();
                                }
                                // Mode 3 returns to state 0 and the weapon flash ends once
                                // Weapon.elapsed(200L) reports true.
                                if (player.mode == 3 && Weapon.elapsed(200L)) {
                                    Weapon.flashing = false;
                                    player.setState(0);
                                }
                                // While dying, the weapon is cleared every frame; the outcome
                                // waits until the player's animation finishes.
                                if (player.mode == 4) {
                                    weapon.clear();
                                    if (player.isFinished()) {
                                        // Without freeRevive, the death is counted, the player is
                                        // placed 35 pixels below the bottom of the screen, the
                                        // chains reset, and the revive question is shown with
                                        // controls disabled. The break leaves the level switch, so
                                        // the titles below still update.
                                        if (!freeRevive) {
                                            totalDeaths++;
                                            deathCount++;
                                            player.y = cameraY + BaseCanvas.screenHeight + 35;
                                            smallChain = 0;
                                            mediumChain = 0;
                                            largeChain = 0;
                                            dialog.show("99\u60a8\u5df2\u7ecf\u6b7b\u4ea1\uff0c\u662f\u5426\u82b1\u8d3930\u91d1\u5e01\u590d\u6d3b\uff1f");
                                            weapon.cooldowns[1] = 0;
                                            BaseCanvas.controlsEnabled = false;
                                            break;
                                        }
                                        totalDeaths++;
                                        deathCount++;
                                        player.y = cameraY + BaseCanvas.screenHeight + 35;
                                        smallChain = 0;
                                        mediumChain = 0;
                                        largeChain = 0;
                                        // An automatic revive costs one step inside the band,
                                        // except at the bottom of a band: 6 becomes 5, while 0, 4
                                        // and 8 stay.
                                        if (weaponLevel > 0 && weaponLevel <= 3) {
                                            weaponLevel--;
                                        } else if (weaponLevel > 4 && weaponLevel <= 7) {
                                            weaponLevel--;
                                        } else if (weaponLevel > 8 && weaponLevel <= 11) {
                                            weaponLevel--;
                                        }
                                        weapon.cooldowns[1] = 0;
                                        // The player returns with full health and energy, a score
                                        // of 0 and a run of 0. The player is centered
                                        // horizontally, and entering lifts it back onto the screen
                                        // from below.
                                        reviveTime = 10000;
                                        reviveDelay = 3000;
                                        health = maxHealth;
                                        energy = maxEnergy;
                                        entering = true;
                                        score = 0;
                                        scoreText = new StringBuffer().append("").append(score).toString();
                                        runDistance = 0;
                                        player.setState(0);
                                        player.x = BaseCanvas.screenWidth / 2;
                                        BaseCanvas.controlsEnabled = true;
                                        // Invincibility starts now, with blinkMode 2;
                                        // invincibleStart is kept for the code that ends it.
                                        invincibleStart = System.currentTimeMillis();
                                        invincible = true;
                                        blinkMode = 2;
                                        revived = true;
                                        onRevive();
                                        // With maxPower, the step lost above is given back by
                                        // moving to the top of the band: 5, after dropping from 6,
                                        // becomes 7.
                                        if (maxPower) {
                                            if (weaponLevel <= 3) {
                                                weaponLevel = 3;
                                                break;
                                            }
                                            if (weaponLevel > 3 && weaponLevel <= 7) {
                                                weaponLevel = 7;
                                                break;
                                            }
                                            if (weaponLevel > 7 && weaponLevel < 11) {
                                                weaponLevel = 11;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // 根据本次距离和得分确定称号
                    if (runDistance <= 10000) {
                        // Five tiers by runDistance: up to 10000, up to 25000, up to 60000, up to
                        // 100000, then more. Because of the two-decimal display, 25000 is shown as
                        // "25.00".
                        runTitle = "\u5b71\u5f31\u7684";
                    } else if (runDistance > 10000 && runDistance <= 25000) {
                        runTitle = "\u5e73\u5eb8\u7684";
                    } else if (runDistance > 25000 && runDistance <= 60000) {
                        runTitle = "\u5584\u6218\u7684";
                    } else if (runDistance > 60000 && runDistance <= 100000) {
                        runTitle = "\u5f3a\u5927\u7684";
                    } else if (runDistance > 100000) {
                        runTitle = "\u65e0\u654c\u7684";
                    }
                    // Five tiers by score: up to 50000, up to 120000, up to 250000, up to 550000,
                    // then more. Both titles are worked out again every frame, so after a revive
                    // they follow the reset values.
                    if (score <= 50000) {
                        rankTitle = "\u5c0f\u7334\u5b50";
                    } else if (score > 50000 && score <= 120000) {
                        rankTitle = "\u5f3c\u9a6c\u6e29";
                    } else if (score > 120000 && score <= 250000) {
                        rankTitle = "\u7f8e\u7334\u738b";
                    } else if (score > 250000 && score <= 550000) {
                        rankTitle = "\u9f50\u5929\u5927\u5723";
                    } else if (score > 550000) {
                        rankTitle = "\u6597\u6218\u80dc\u4f5b";
                    }
                    // highScore only rises, so the score reset to 0 on a revive does not lower it.
                    if (highScore <= score) {
                        highScore = score;
                    }
                    // The cloud advances by cloudSpeed each frame; the return skips the reset
                    // until cloudX reaches 640. For example, at speed 2 starting from 600 it wraps
                    // after 20 frames.
                    if (cloudX < 640) {
                        cloudX += cloudSpeed;
                        return;
                    }
                    cloudX = cloudStart;
                }
                break;
            default:
                break;
        }
    }
}
