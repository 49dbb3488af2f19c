/*
 * Runs one screen of the game: loading each scene's sprite templates and actors, driving the
 * upward attack sweep that damages enemies and hands out achievements and coins, playing level
 * intros, and timing short pauses. Most state is static and shared with the rest of the game,
 * chiefly the sprites table, the actors and enemies arrays, level, attackY, coins and the three
 * bonus slots. setScene must have filled sprites and actors before updateGame2, updateIntro or
 * drawOverlay index them. Within each load, templates are read between openResource("/1") and
 * closeResource(). hideNotify parks the screen in state 8 when it is hidden.
 */
import javax.microedition.lcdui.Font;

/**
 * Nearly all game state is static, so every instance and every other class sees the same sprites,
 * actors, enemies and score values.
 */
final class GameScreen extends GameCanvas implements Runnable, ScreenSizes, StringTable {
   /**
    * hasKey0, paused, gameOver4 and blinkFlag are all cleared together once isPausedShort or
    * isPausedLong finds its wait has run out.
    */
   boolean hasKey0 = false;
   boolean paused = false;
   boolean gameOver4 = false;
   boolean holdFlag = false;
   boolean waitFlag = false;
   boolean blinkFlag = false;
   /**
    * Cleared by updateIntro once the post-intro delay has passed.
    */
   static boolean debugMode = false;
   /**
    * Multiplies every achievement coin reward in updateGame2; at stage 3 a 500000 award adds
    * 1500000.
    */
   static int stage = 1;
   int comboType;
   int comboCount;
   int comboTimer;
   String levelName;
   /**
    * On level 5, startLevel releases this Monster and replaces it with a new one animated by
    * template 63.
    */
   Monster camera = new Monster();
   int menuIndex;
   int screenHeight3 = GameCanvas.screenHeight2;
   /**
    * The value bonusTimer is reset to, both by expireTimer and at the start of setScene(4).
    */
   static int maxLives = 5;
   /**
    * Every playSound call here runs only when this is set, and hideNotify stops sounds only when
    * it is set.
    */
   static boolean autoFire;
   boolean active = true;
   boolean started;
   int pageIndex;
   /**
    * Stamped with the current time by setScene(4), but only when gameOver is set.
    */
   long elapsedTicks;
   boolean gameOver;
   /**
    * Reference time that isPausedShort (1 s) and isPausedLong (2 s) measure the current time
    * against.
    */
   private long deadline;
   /**
    * When set, setScene(4) raises upgradeLevel to the top of its tier before it picks actions from
    * it.
    */
   static boolean autoPlay;
   /**
    * bonusSlot1, animFrame and bonusSlot3 form a three-entry queue of achievement indices. Each
    * award goes into the first one still at zero, and an award that finds all three taken is not
    * queued.
    */
   static int bonusSlot1 = 0;
   static int animFrame = 0;
   static int bonusSlot3 = 0;
   /**
    * Raised together with a bonusTime stamp each time updateGame2 grants an achievement.
    */
   static boolean awardPending = false;
   int bossHp;
   static long bonusTime;
   /**
    * Long running total of achievement rewards, kept apart from coins, which holds the score.
    */
   static long totalCoins;
   int rowHeight = 17;
   /**
    * Shared text box for level dialogue, loaded from dialogText[1][labelStart] when a level or a
    * sweep ending begins.
    */
   static TextBox bulletPool = new TextBox();
   /**
    * Holds the random tip chosen in setScene(1).
    */
   TextBox enemyPool = new TextBox();
   static long frameTime;
   static int animFrame2;
   static long elapsedMs;
   /**
    * While set, expireTimer checks whether 3 s have passed since elapsedMs.
    */
   static boolean isSaving = false;
   static long elapsedMillis;
   static String scoreText;
   static int selectedSkill;
   static int menuDelay;
   /**
    * Counts each enemy killed by the sweep; the health > 0 check there means no enemy is counted
    * twice. setScene(4) resets it.
    */
   static int killCount;
   int scrollStart;
   static int comboBase;
   static int comboA;
   static int comboB;
   static int comboC;
   static int bgIndex;
   static int baseX;
   static int comboF;
   static int attackPattern = -1;
   static boolean gameOver2;
   static int musicId;
   // loading progress, 0..100
   static int levelId;
   /**
    * Shared Monster that startLevel gives template 19 on every level except 5. setScene releases
    * its refs before each reset.
    */
   static Monster animator;
   static boolean gameRunning;
   /**
    * setScene(4) uses this as its load-step counter: it holds the index of the runLoadStep call
    * that returned true.
    */
   static int bossPhase;
   /**
    * Created fresh by setScene(4). Its boundsHit box is the player side of collidesWith.
    */
   static Monster playerSprite;
   /**
    * Cleared by setScene(4), which also zeroes stateSlots[1].
    */
   static BulletManager board;
   Font font = Font.getFont(0, 0, 8);
   /**
    * Templates sit at fixed indices. Enemies on slot 4 or slot 18 count as already struck and are
    * skipped by the sweep, and slots 30..40 hold eleven offset copies of template 62 after
    * setScene(9).
    */
   public static SpriteTemplate[] sprites;
   /**
    * actors[0] is the sweeping attack and actors[2] the intro animation. setScene(2) makes three
    * entries and setScene(9) four. setScene(4) reaches actors[6] and actors[9] when upgradeLevel
    * is 8 to 11, so the array must be at least ten long at that point.
    */
   public static Monster[] actors;
   /**
    * hideNotify sets state to 8 and saves the previous state in pageIndex.
    */
   int state;
   long itemTime;
   /**
    * achieved[n][0] = 1 marks achievement n as earned. updateGame2 sets indices 8, 9, 10, 12, 19
    * and 24.
    */
   static int[][] achieved;
   /**
    * updateGame2 awards achievement 19 on a type-7 kill only while stats[11][0] is still zero.
    */
   static int[][] stats;
   int randomIndex;
   static String marker;
   static boolean gameOver3;
   static boolean cleared;
   /**
    * Running score. Kills add an enemy's maxHealth, and startLevel adds a bonus worked out from
    * lives and coinBalance.
    */
   static int coins;
   static int menuCount;
   static int boxWidth;
   static int level;
   /**
    * updateGame2 sets this to 10 when the level-0 sweep reaches the top, updateIntro sets it to 7
    * when the level-0 intro ends, and setScene(4) starts levels at 0 (level 0) or -1.
    */
   static int backgroundMode;
   /**
    * Set to 5 when the sweep kills an enemy of type 8, 9, 10, 13 or 20, and set per level or scene
    * by setScene.
    */
   static int exitDelay;
   static int bonusTimer;
   /**
    * Defaults to 50 the first time setScene(4) finds it at zero. It is then copied into curLives
    * on every level.
    */
   static int hudX;
   static int curLives;
   static int baseLives;
   static int coinBalance;
   static int upgradeLevel;
   static boolean battleMusicOn;
   int dragX;
   int dragY;
   static int panelX;
   static int panelY;
   static boolean endFlag;
   /**
    * Health removed from each enemy once per sweep.
    */
   static int damage;
   /**
    * Grows by 5 after every frame the attack moves, so the attack speeds up. Starting from 0, it
    * travels 0 + 5 + 10 + 15 = 30 units in four frames. It is not reset anywhere in this class.
    */
   static int attackStep;
   static boolean inTransition;
   long dragStart;
   /**
    * How long updateIntro waits after a level 1..5 intro ends before it clears the pause and
    * transition flags.
    */
   long bossRespawnMs = 5000L;
   static int idleCount;
   static int idleTicks;
   /**
    * Set when the intro animation finishes. It gates the level 1..5 sweep in updateGame2.
    */
   static boolean active2;
   static int scrollStepX;
   static int levelIndex;
   Monster hero = new Monster();
   /**
    * Entries may be null; every loop here skips null slots.
    */
   public static Monster[] enemies;
   /**
    * Vertical scroll offset: a world posY2 minus attackY gives a screen y. Level 0 starts the
    * player at 710 - 320 = 390, and levels 1, 3, 4 and 5 at 10290 - 9920 = 370.
    */
   public static int attackY;
   /**
    * Row 1 holds the per-level lines; labelStart and labelEnd give the range a level's dialogue
    * covers.
    */
   protected static String[][] dialogText;
   public static int labelStart;
   public static int labelEnd;

   /**
    * Level-start bookkeeping. It adds the score bonus, reloads the animator's template, and on
    * level 5 rebuilds the camera. Exceptions are printed and swallowed, so an outer failure leaves
    * started false.
    */
   public final void startLevel() {
      try {
         this.openResource("/1");
         // Bonus is 100 per life plus 100 per coinBalance plus 10000; with curLives 3 and
         // coinBalance 2 it adds 10500.
         coins += curLives * 100 + coinBalance * 100 + 10000;
         if (level != 5) {
            sprites[19] = loadSpriteTemplate(19);
            sprites[19].setRegion(0, 0, -1, -1);
            sprites[19].prepare();
            animator.animator = sprites[19];
            animator.setAction(0);
         }

         // bossHp is set just before each RecordStorage call that receives this screen: 0 with the
         // "zidong" record and 1 with "No.1".
         this.bossHp = 0;
         RecordStorage.saveRecord("zidong", 2, this);
         if (level == 5) {
            this.screenHeight3 = GameCanvas.screenHeight2;
            // The old camera's refs are released before the reference is replaced.
            if (this.camera != null) {
               this.camera.releaseRefs();
            }

            this.camera = new Monster();

            try {
               sprites[9] = loadSpriteTemplate(63);
               sprites[9].setRegion(0, 0, -1, -1);
               sprites[9].prepare();
               this.camera.animator = sprites[9];
               this.camera.setAction(5);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         this.started = true;
         closeResource();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Clears the up, fire, left and down input flags so no key state carries over.
    */
   public static final void resetFlags() {
      GameCanvas.upPressed = false;
      GameCanvas.firePressed = false;
      GameCanvas.leftPressed = false;
      GameCanvas.downPressed = false;
   }

   /**
    * Runs once per save: after 3 s have passed since elapsedMs, bonusTimer goes back to maxLives
    * and isSaving is cleared, so later calls do nothing.
    */
   public static final void expireTimer() {
      if (System.currentTimeMillis() - elapsedMs >= 3000L && isSaving) {
         bonusTimer = maxLives;
         isSaving = false;
      }
   }

   /**
    * Box test of the player's hit box against the monster's current box. Each box is passed as x,
    * y, width and height, with width = bounds[2] - bounds[0] and height = bounds[3] - bounds[1].
    * Both y values are shifted by the same attackY, so their gap is unchanged.
    */
   public final boolean collidesWith(Monster monster) {
      return Collision.rectIntersects(
         playerSprite.posX2,
         playerSprite.posY2 - attackY,
         playerSprite.boundsHit[2] - playerSprite.boundsHit[0],
         playerSprite.boundsHit[3] - playerSprite.boundsHit[1],
         monster.posX2,
         monster.posY2 - attackY,
         monster.boundsCurrent[2] - monster.boundsCurrent[0],
         monster.boundsCurrent[3] - monster.boundsCurrent[1]
      );
   }

   /**
    * Draws templates 24 and 13 above the bottom edge. With screenHeight2 320 they land at y 259
    * and 247.
    */
   public final void drawOverlay() {
      sprites[24].draw(GameCanvas.bufferGraphics, 2, 0, GameCanvas.screenHeight2 - 61, 0, 0, 0);
      sprites[13].draw(GameCanvas.bufferGraphics, 15, 0, GameCanvas.screenHeight2 - 73, 0, 0, 0);
   }

   // Moves the attack upward and applies its hits to the enemies it passes.
   public final void updateGame2() {
      // Level 0 only marks enemies as struck and deals no damage; levels 1..5 deal damage and
      // handle kills.
      switch (level) {
         case 0:
            actors[0].drawFrame(0, 0);
            actors[0].advanceFrame();
            actors[0].posY2 -= attackStep;
            attackStep += 5;

            for (int i = 0; i < enemies.length; i++) {
               // Level 0 strikes an enemy once its screen y is at or past its threshold and the
               // attack has risen to it. Width is not tested here.
               if (enemies[i] != null
                  && enemies[i].posY2 - attackY >= enemies[i].threshold
                  && actors[0].posY2 <= enemies[i].posY2 - attackY
                  && enemies[i].animator != sprites[18]
                  && enemies[i].animator != sprites[4]) {
                  // Moving the enemy onto slot 4 marks it struck, which the checks above use to
                  // skip it on later frames.
                  enemies[i].animator = sprites[4];
                  enemies[i].setAction(0);
                  menuCount = 5;
               }
            }

            if (actors[0].posY2 <= 0) {
               endFlag = false;
               labelStart = 25;
               labelEnd = 27;
               bulletPool.setText(dialogText[1][labelStart]);
               backgroundMode = 10;
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            // Nothing moves until updateIntro has set active2.
            if (active2) {
               actors[0].drawFrame(0, 0);
               actors[0].advanceFrame();
               actors[0].posY2 -= attackStep;
               attackStep += 5;

               for (int i = 0; i < enemies.length; i++) {
                  if (enemies[i] != null && enemies[i].isVisible()) {
                     // Horizontal reach is the attack x ±53 against the enemy's half-width. An
                     // enemy at x 100 with width 40 is hit while the attack x is between 27 and
                     // 173. gameRunning is false during isPaused* waits, and hits are blocked
                     // then.
                     if (actors[0].posY2 <= enemies[i].posY2 - attackY
                        && enemies[i].posX2 + (enemies[i].boundsCurrent[2] - enemies[i].boundsCurrent[0]) / 2 >= actors[0].posX2 - 53
                        && enemies[i].posX2 - (enemies[i].boundsCurrent[2] - enemies[i].boundsCurrent[0]) / 2 <= actors[0].posX2 + 53
                        && enemies[i].animator != sprites[18]
                        && enemies[i].animator != sprites[4]
                        && enemies[i].health > 0
                        && gameRunning) {
                        // each enemy takes damage only once per sweep
                        if (enemies[i].spawnDelay == 0) {
                           if (enemies[i].typeId != 15) {
                              enemies[i].health -= damage;
                           } else {
                              // Type 15 draws damage from the shared Monster.goldHealth, so its
                              // own health, which the test below reads, is left unchanged here.
                              Monster.goldHealth -= damage;
                           }

                           // Marks the enemy as hit this sweep; the wrap at the top re-arms it by
                           // setting spawnDelay back to 0.
                           enemies[i].spawnDelay = 1;
                        }

                        if (enemies[i].health <= 0) {
                           // Types 4, 7, 12 and 18 grant achievements, and types 8, 9, 10, 13 and
                           // 20 set exitDelay. Case 4 has no break, but the cases it falls into
                           // only break.
                           switch (enemies[i].typeId) {
                              case 4:
                                 achieved[8][0] = 1;
                                 bonusTime = System.currentTimeMillis();
                                 awardPending = true;
                                 // Takes the first free bonus slot. With bonusSlot1 already 9 and
                                 // animFrame 0, this award goes to animFrame.
                                 if (bonusSlot1 == 0) {
                                    bonusSlot1 = 8;
                                 } else if (animFrame == 0) {
                                    animFrame = 8;
                                 } else if (bonusSlot3 == 0) {
                                    bonusSlot3 = 8;
                                 }

                                 totalCoins += 500000 * stage;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                              case 5:
                              case 6:
                              case 11:
                              case 14:
                              case 16:
                              case 17:
                              case 19:
                              default:
                                 break;
                              case 7:
                                 achieved[9][0] = 1;
                                 bonusTime = System.currentTimeMillis();
                                 awardPending = true;
                                 if (bonusSlot1 == 0) {
                                    bonusSlot1 = 9;
                                 } else if (animFrame == 0) {
                                    animFrame = 9;
                                 } else if (bonusSlot3 == 0) {
                                    bonusSlot3 = 9;
                                 }

                                 totalCoins += 500000 * stage;
                                 // A type-7 kill can queue two awards at once, 9 and then 19,
                                 // adding 2500000 × stage in total.
                                 if (stats[11][0] == 0) {
                                    achieved[19][0] = 1;
                                    bonusTime = System.currentTimeMillis();
                                    awardPending = true;
                                    if (bonusSlot1 == 0) {
                                       bonusSlot1 = 19;
                                    } else if (animFrame == 0) {
                                       animFrame = 19;
                                    } else if (bonusSlot3 == 0) {
                                       bonusSlot3 = 19;
                                    }

                                    totalCoins += 2000000 * stage;
                                 }

                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 8:
                                 exitDelay = 5;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 9:
                                 exitDelay = 5;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 10:
                                 exitDelay = 5;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 12:
                                 achieved[10][0] = 1;
                                 bonusTime = System.currentTimeMillis();
                                 awardPending = true;
                                 if (bonusSlot1 == 0) {
                                    bonusSlot1 = 10;
                                 } else if (animFrame == 0) {
                                    animFrame = 10;
                                 } else if (bonusSlot3 == 0) {
                                    bonusSlot3 = 10;
                                 }

                                 totalCoins += 500000 * stage;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 13:
                                 exitDelay = 5;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 15:
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 18:
                                 // Type 18 grants two achievements, 12 and 24, worth 1500000 ×
                                 // stage in total, and may take two slots.
                                 achieved[12][0] = 1;
                                 bonusTime = System.currentTimeMillis();
                                 awardPending = true;
                                 if (bonusSlot1 == 0) {
                                    bonusSlot1 = 12;
                                 } else if (animFrame == 0) {
                                    animFrame = 12;
                                 } else if (bonusSlot3 == 0) {
                                    bonusSlot3 = 12;
                                 }

                                 totalCoins += 500000 * stage;
                                 achieved[24][0] = 1;
                                 bonusTime = System.currentTimeMillis();
                                 awardPending = true;
                                 if (bonusSlot1 == 0) {
                                    bonusSlot1 = 24;
                                 } else if (animFrame == 0) {
                                    animFrame = 24;
                                 } else if (bonusSlot3 == 0) {
                                    bonusSlot3 = 24;
                                 }

                                 totalCoins += 1000000 * stage;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 20:
                                 exitDelay = 5;
                                 if (autoFire) {
                                    playSound(0, 2, -1, true);
                                 }
                           }

                           killCount++;
                           // Only non-achievement types pay out their maxHealth in coins and
                           // switch to the slot-4 death animation. Types 4, 7, 12, 15 and 18 keep
                           // their animator.
                           if (enemies[i].typeId != 4
                              && enemies[i].typeId != 7
                              && enemies[i].typeId != 12
                              && enemies[i].typeId != 15
                              && enemies[i].typeId != 18) {
                              coins += enemies[i].maxHealth;
                              scoreText = coins + "";
                              enemies[i].animator = sprites[4];
                              // Picks the death action from the category: 2 for 3, 14, 16, 17, 19
                              // and 21; 1 for 5, 8, 9, 10, 13 and 20; 0 for any other.
                              if (enemies[i].category != 3
                                 && enemies[i].category != 14
                                 && enemies[i].category != 17
                                 && enemies[i].category != 16
                                 && enemies[i].category != 19
                                 && enemies[i].category != 21) {
                                 if (enemies[i].category != 5
                                    && enemies[i].category != 10
                                    && enemies[i].category != 8
                                    && enemies[i].category != 9
                                    && enemies[i].category != 20
                                    && enemies[i].category != 13) {
                                    enemies[i].setAction(0);
                                 } else {
                                    enemies[i].setAction(1);
                                 }
                              } else {
                                 enemies[i].setAction(2);
                              }
                           }

                           // A live enemy that was hit flashes; a killed one stops flashing.
                           enemies[i].flashing = false;
                        } else if (enemies[i].animator != sprites[4] && enemies[i].health > 0) {
                           enemies[i].flashing = true;
                        }
                     }
                  }
               }

               // Once the attack passes y -10 it returns to the bottom of the screen. Alive
               // enemies at or past their threshold get spawnDelay 0, so the next pass can damage
               // them again.
               if (actors[0].posY2 <= -10) {
                  endFlag = false;
                  actors[0].posY2 = GameCanvas.screenHeight2;

                  for (int i = 0; i < enemies.length; i++) {
                     if (enemies[i] != null && enemies[i].alive && enemies[i].posY2 - attackY >= enemies[i].threshold) {
                        enemies[i].spawnDelay = 0;
                     }
                  }
               }
            }
            break;
         default:
            break;
      }
   }

   /**
    * Plays actors[2] until its animation ends, then starts play. Level 0 starts at once; levels
    * 1..5 wait bossRespawnMs (5 s) and then clear the blocking flags on every later call.
    */
   public final void updateIntro() {
      switch (level) {
         case 0:
            if (!active2) {
               actors[2].drawFrame(0, 0);
               actors[2].advanceFrame();
            }

            // This check runs on every call, even after the animation has stopped advancing, so
            // these fields are re-applied each frame.
            if (actors[2].isAnimDone()) {
               active2 = true;
               idleTicks = 2;
               backgroundMode = 7;
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            if (!active2) {
               actors[2].drawFrame(0, 0);
               actors[2].advanceFrame();
               if (actors[2].isAnimDone()) {
                  active2 = true;
                  // Start of the 5 s wait that the check below measures.
                  this.dragStart = System.currentTimeMillis();
               }
            }

            if (active2 && System.currentTimeMillis() - this.dragStart >= this.bossRespawnMs) {
               debugMode = false;
               BulletManager.rewardPending = false;
               gameOver3 = false;
               inTransition = false;
               idleCount = 0;
               Monster.setPlayerAnim(0);
            }
      }
   }

   /**
    * Builds a scene. 1 is the tip screen, 2 and 9 load the shared templates and actors, and 4 sets
    * up the current level. levelId is stepped toward 100 as each stage of the load completes.
    */
   public final void setScene(int scene) {
      try {
         switch (scene) {
            case 1:
               try {
                  this.openResource("/1");
                  sprites[59] = loadSpriteTemplate(59);
                  sprites[59].setRegion(0, 0, -1, -1);
                  sprites[59].prepare();
                  sprites[13] = loadSpriteTemplate(13);
                  sprites[13].setRegion(0, 0, -1, -1);
                  sprites[13].prepare();
                  this.hero.animator = sprites[13];
                  this.hero.setAction(136);
                  // The unsigned shift makes the value non-negative, so the index is 0..9 and
                  // tipTexts needs at least ten entries. The second draw below replaces this one.
                  this.randomIndex = (random.nextInt() >>> 1) % 10;
                  this.enemyPool.setText(this.tipTexts[this.randomIndex]);
                  closeResource();
                  this.randomIndex = (random.nextInt() >>> 1) % 10;
                  this.enemyPool.setText(this.tipTexts[this.randomIndex]);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }

               // Gives a value from 1 to 5.
               menuCount = (random.nextInt() >>> 1) % 5 + 1;
               exitDelay = 10;
               upgradeLevel = 0;
               loadSounds();
               break;
            case 2:
               gameOver2 = false;
               this.bossHp = 0;
               // Scene 2 saves "zidong" here and loads it again near the end; scene 9 only loads
               // it.
               RecordStorage.saveRecord("zidong", 2, this);
               levelId = 0;
               upgradeLevel = 0;
               animator.releaseRefs();
               resetGame();
               elapsedMillis = System.currentTimeMillis();
               menuDelay = 20;
               this.dragX = 0;
               this.dragY = 0;
               levelId = 25;
               // String tables and the dialogue font load only once, the first time selectedSkill
               // is still zero.
               if (selectedSkill == 0) {
                  loadStringTable(1);
                  loadStringTable(0);
                  bulletPool.setFont(this.font);
                  selectedSkill = 1;
               }

               levelId = 35;
               this.openResource("/1");
               sprites[10] = loadSpriteTemplate(10);
               sprites[10].setRegion(0, 0, -1, -1);
               // Scene 2 makes three actors: the attack, template 49, and the intro animation on
               // template 18.
               actors = new Monster[3];
               actors[0] = new Monster();
               actors[1] = new Monster();
               actors[2] = new Monster();
               levelId = 45;
               sprites[13] = loadSpriteTemplate(13);
               sprites[13].setRegion(0, 0, -1, -1);
               sprites[13].prepare();
               actors[0].animator = sprites[13];
               actors[0].setAction(5);
               levelId = 55;
               sprites[49] = loadSpriteTemplate(49);
               sprites[49].setRegion(0, 0, -1, -1);
               sprites[49].prepare();
               actors[1].animator = sprites[49];
               actors[1].setAction(3);
               levelId = 65;
               sprites[18] = loadSpriteTemplate(18);
               sprites[18].setRegion(0, 0, -1, -1);
               sprites[18].prepare();
               actors[2].animator = sprites[18];
               actors[2].setAction(0);
               levelId = 75;
               sprites[24] = loadSpriteTemplate(24);
               // Template 24 is shifted by 180 before being prepared; drawOverlay draws it.
               sprites[24].setOffset(0, 180);
               sprites[24].setRegion(0, 0, -1, -1);
               sprites[24].prepare();
               levelId = 85;
               sprites[1] = loadSpriteTemplate(1);
               sprites[1].setRegion(0, 0, -1, -1);
               sprites[1].prepare();
               sprites[15] = loadSpriteTemplate(15);
               sprites[15].setRegion(0, 0, -1, -1);
               sprites[15].prepare();
               sprites[0] = loadSpriteTemplate(0);
               sprites[0].setRegion(0, 0, -1, -1);
               sprites[0].prepare();
               sprites[60] = loadSpriteTemplate(60);
               sprites[60].setRegion(0, 0, -1, -1);
               sprites[60].prepare();
               sprites[65] = loadSpriteTemplate(65);
               sprites[65].setRegion(0, 0, -1, -1);
               sprites[65].prepare();
               levelId = 95;
               this.bossHp = 0;
               RecordStorage.loadRecord("zidong", 2, this);
               inTransition = false;
               levelId = 100;
               gameRunning = true;
               closeResource();
               if (autoFire) {
                  playSound(0, 1, -1, true);
               }
               break;
            case 4:
               // Level setup. It stops sound, clears score-side state, runs the load steps,
               // applies the per-level start values and saves progress.
               stopAllSounds();
               bonusTimer = maxLives;
               bonusSlot1 = 0;
               animFrame = 0;
               bonusSlot3 = 0;
               levelId = 0;
               marker = "E";
               this.levelName = "E";
               animFrame = 0;
               animator.releaseRefs();
               resetGame();
               board.clear();
               killCount = 0;
               levelId = 1;
               levelId = 2;
               // Every entry must be non-null, because releaseRefs is called on each one without a
               // check.
               if (actors != null) {
                  for (int i = 0; i < actors.length; i++) {
                     actors[i].releaseRefs();
                  }
               }

               levelId = 4;
               playerSprite = new Monster();
               levelId = 5;
               bossPhase = 0;
               scoreText = coins + "";

               // Calls runLoadStep with 0, 1, 2, ... until one returns true.
               while (!runLoadStep(bossPhase)) {
                  bossPhase++;
               }

               musicId = 0;
               gameOver2 = false;
               panelX = 34;
               panelY = 27;
               boxWidth = 0;
               attackPattern = -1;
               if (hudX == 0) {
                  hudX = 50;
               }

               if (bonusTimer == 0) {
                  bonusTimer = 5;
               }

               // Levels 0 and 1 also restart coinBalance from baseLives; later levels keep the
               // coinBalance already held.
               if (level <= 1) {
                  curLives = hudX;
                  coinBalance = baseLives;
               } else {
                  curLives = hudX;
               }

               comboBase = 0;
               comboA = 0;
               comboB = 0;
               comboC = 0;
               bgIndex = 0;
               baseX = 0;
               comboF = 0;
               battleMusicOn = false;
               board.stateSlots[1] = 0;
               cleared = true;
               levelId = 95;
               this.bossHp = 0;
               RecordStorage.saveRecord("zidong", 2, this);
               // The "No.1" record, with bossHp 1, is written only past level 0 and while active
               // is set.
               if (level > 0 && this.active) {
                  this.bossHp = 1;
                  RecordStorage.saveRecord("No.1", 1, this);
               }

               // Each level sets its dialogue range, scroll start and the starting attackY and
               // player y. Level 0 uses a much smaller offset and no active2, so its intro gates
               // play.
               switch (level) {
                  case 0:
                     frameTime = System.currentTimeMillis();
                     animFrame2 = 0;
                     labelStart = 0;
                     labelEnd = 10;
                     bulletPool.setText(dialogText[1][labelStart]);
                     exitDelay = 10;
                     levelIndex = 0;
                     scrollStepX = 0;
                     backgroundMode = 0;
                     attackY = 320;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 710;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 1:
                     frameTime = System.currentTimeMillis();
                     animFrame2 = 0;
                     backgroundMode = -1;
                     this.scrollStart = 166;
                     labelStart = 27;
                     labelEnd = 33;
                     bulletPool.setText(dialogText[1][labelStart]);
                     battleMusicOn = false;
                     active2 = true;
                     GameCanvas.updating = true;
                     exitDelay = 5;
                     attackY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 2:
                     animFrame2 = 0;
                     this.scrollStart = 286;
                     labelStart = 27;
                     labelEnd = 34;
                     bulletPool.setText(dialogText[1][labelStart]);
                     backgroundMode = -1;
                     battleMusicOn = true;
                     active2 = true;
                     GameCanvas.updating = true;
                     exitDelay = 0;
                     attackY = 14980;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 15316;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 3:
                     animFrame2 = 0;
                     backgroundMode = -1;
                     this.scrollStart = 183;
                     labelStart = 93;
                     labelEnd = 106;
                     bulletPool.setText(dialogText[1][labelStart]);
                     battleMusicOn = true;
                     active2 = true;
                     GameCanvas.updating = true;
                     exitDelay = 0;
                     attackY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 4:
                     animFrame2 = 0;
                     backgroundMode = -1;
                     this.scrollStart = 180;
                     labelStart = 135;
                     labelEnd = 146;
                     bulletPool.setText(dialogText[1][labelStart]);
                     battleMusicOn = true;
                     active2 = true;
                     GameCanvas.updating = true;
                     exitDelay = 0;
                     attackY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 5:
                     animFrame2 = 0;
                     backgroundMode = -1;
                     this.scrollStart = 131;
                     labelStart = 168;
                     labelEnd = 176;
                     bulletPool.setText(dialogText[1][labelStart]);
                     battleMusicOn = true;
                     active2 = true;
                     GameCanvas.updating = true;
                     exitDelay = 0;
                     attackY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.posY2 = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  default:
                     break;
               }

               // round the upgrade level up to the next tier
               if (autoPlay) {
                  // For example, 0 becomes 3, 5 becomes 7 and 9 becomes 11; 12 or more is left
                  // alone.
                  if (upgradeLevel <= 3) {
                     upgradeLevel = 3;
                  } else if (upgradeLevel > 3 && upgradeLevel <= 7) {
                     upgradeLevel = 7;
                  } else if (upgradeLevel > 7 && upgradeLevel <= 11) {
                     upgradeLevel = 11;
                  }
               }

               // Only levels 8 to 11 change actor actions. 11 also sets actors[9].
               switch (upgradeLevel) {
                  case 8:
                     actors[6].setAction(26);
                     break;
                  case 9:
                     actors[6].setAction(27);
                     break;
                  case 10:
                     actors[6].setAction(28);
                     break;
                  case 11:
                     actors[6].setAction(28);
                     actors[9].setAction(25);
                     break;
                  default:
                     break;
               }

               if (this.gameOver) {
                  this.elapsedTicks = System.currentTimeMillis();
               }

               this.active = true;
               levelId = 100;
               GameCanvas.updating = true;
               active2 = true;
               if (autoFire) {
                  playSound(0, 2, -1, true);
               }
               break;
            // Same load as scene 2, with a fourth actor on template 61 and eleven copies of
            // template 62. Unlike scene 2, it loads the "zidong" record first and leaves gameOver2
            // alone.
            case 9:
               this.bossHp = 0;
               RecordStorage.loadRecord("zidong", 2, this);
               levelId = 0;
               upgradeLevel = 0;
               animator.releaseRefs();
               resetGame();
               elapsedMillis = System.currentTimeMillis();
               menuDelay = 20;
               this.dragX = 0;
               this.dragY = 0;
               levelId = 25;
               if (selectedSkill == 0) {
                  loadStringTable(1);
                  loadStringTable(0);
                  bulletPool.setFont(this.font);
                  selectedSkill = 1;
               }

               levelId = 35;
               this.openResource("/1");
               sprites[10] = loadSpriteTemplate(10);
               sprites[10].setRegion(0, 0, -1, -1);
               actors = new Monster[4];
               actors[0] = new Monster();
               actors[1] = new Monster();
               actors[2] = new Monster();
               actors[3] = new Monster();
               levelId = 45;
               sprites[13] = loadSpriteTemplate(13);
               sprites[13].setRegion(0, 0, -1, -1);
               sprites[13].prepare();
               actors[0].animator = sprites[13];
               actors[0].setAction(5);
               levelId = 55;
               sprites[49] = loadSpriteTemplate(49);
               sprites[49].setRegion(0, 0, -1, -1);
               sprites[49].prepare();
               actors[1].animator = sprites[49];
               actors[1].setAction(3);
               levelId = 65;
               sprites[18] = loadSpriteTemplate(18);
               sprites[18].setRegion(0, 0, -1, -1);
               sprites[18].prepare();
               actors[2].animator = sprites[18];
               actors[2].setAction(0);
               levelId = 75;
               sprites[24] = loadSpriteTemplate(24);
               sprites[24].setOffset(0, 180);
               sprites[24].setRegion(0, 0, -1, -1);
               sprites[24].prepare();
               levelId = 85;
               sprites[1] = loadSpriteTemplate(1);
               sprites[1].setRegion(0, 0, -1, -1);
               sprites[1].prepare();
               sprites[15] = loadSpriteTemplate(15);
               sprites[15].setRegion(0, 0, -1, -1);
               sprites[15].prepare();
               sprites[0] = loadSpriteTemplate(0);
               sprites[0].setRegion(0, 0, -1, -1);
               sprites[0].prepare();
               sprites[60] = loadSpriteTemplate(60);
               sprites[60].setRegion(0, 0, -1, -1);
               sprites[60].prepare();
               levelId = 95;
               this.bossHp = 0;
               sprites[61] = loadSpriteTemplate(61);
               sprites[61].setRegion(0, 0, -1, -1);
               sprites[61].prepare();
               actors[3].animator = sprites[61];
               actors[3].setAction(9);

               // Slots 30..40 each get template 62 shifted down by 25 per copy, so slot 34 is
               // offset by 100.
               for (int i = 0; i < 11; i++) {
                  sprites[30 + i] = loadSpriteTemplate(62);
                  sprites[30 + i].setOffset(0, i * 25);
                  sprites[30 + i].setRegion(0, 0, -1, -1);
                  sprites[30 + i].prepare();
               }

               sprites[65] = loadSpriteTemplate(65);
               sprites[65].setRegion(0, 0, -1, -1);
               sprites[65].prepare();
               inTransition = false;
               levelId = 100;
               closeResource();
               if (autoFire) {
                  playSound(0, 1, -1, true);
               }
               break;
            default:
               break;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Holds the game stopped for 1 s after deadline. Once the second has passed, it clears the
    * pause flags, sets gameRunning and returns false; 1500 ms after deadline this returns false
    * while isPausedLong still returns true.
    */
   public final boolean isPausedShort() {
      if (System.currentTimeMillis() - this.deadline < 1000L) {
         gameRunning = false;
         return true;
      } else {
         this.paused = false;
         this.hasKey0 = false;
         this.gameOver4 = false;
         gameRunning = true;
         this.blinkFlag = false;
         return false;
      }
   }

   /**
    * Same as isPausedShort, but with a 2 s window.
    */
   public final boolean isPausedLong() {
      if (System.currentTimeMillis() - this.deadline < 2000L) {
         gameRunning = false;
         return true;
      } else {
         this.paused = false;
         this.hasKey0 = false;
         this.gameOver4 = false;
         gameRunning = true;
         this.blinkFlag = false;
         return false;
      }
   }

   /**
    * Called by the platform when the canvas is hidden. The previous state is saved in pageIndex
    * only when the state is not already 8, so a second hide does not overwrite it with 8.
    */
   protected final void hideNotify() {
      if (this.state != 8) {
         this.pageIndex = this.state;
         this.state = 8;
         if (autoFire) {
            stopAllSounds();
         }
      }
   }
}
